/*
 * Recovers a text string by running an external program on a given file, reading the output file
 * it leaves behind, and XORing those bytes with a key given as comma-separated hex tokens. decrypt
 * drives this: buildFileToFileByteArray supplies the raw bytes, getKeyByteArr parses the key, then
 * byte i is XORed with key byte i and decoded as UTF-8.
 */
package com.fenletro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DecryptUtils {

	public static String decrypt(String key, String devsnFilePath, String devsnFileName) throws Exception{
		byte[] fileByteArray = buildFileToFileByteArray(devsnFilePath,devsnFileName);
		byte[] keyByteArr = getKeyByteArr(key);

	   	for(int i=0;i<fileByteArray.length;i++) {   	
    		fileByteArray[i] = (byte) (fileByteArray[i] ^ keyByteArr[i]);
    	}   	
		return new String(fileByteArray,"utf-8");		
	}
	
	// Runs the external sn_dcs tool, which writes its output to devsn.ms in devsnFilePath
	private static byte[] buildFileToFileByteArray(String devsnFilePath, String devsnFileName) throws Exception  {
		try {
        	Process p = new ProcessBuilder("./sn_dcs", devsnFilePath + devsnFileName).start();  

        	boolean isErr = false;
        	BufferedReader errors = new BufferedReader(new InputStreamReader(p.getErrorStream()));        	
        	// Any line at all on the tool's error stream counts as failure, and the stream is read
        	// to its end.
        	while(null != errors.readLine()){
        		isErr = true;
        	}
        	errors.close();
        	p.getInputStream().close();
        	p.getOutputStream().close();
        	
        	if(isErr) {
        		throw new Exception("【失败】请检查devsnFilePath，devsnFileName参数");
        	}
        	
        	File file = new File(devsnFilePath + "devsn.ms");
            byte[] fileByteArray= new byte[(int)file.length()]; 
            try (FileInputStream fs = new FileInputStream(file)) {
                fs.read(fileByteArray);
            }
            // The output file is removed after reading, so every call needs a fresh run of the
            // tool.
            file.delete();          
        	return fileByteArray;        	
    	}catch(Exception e) {
    		throw e;
    	}
	}
	
	private static byte[] getKeyByteArr(String key) throws Exception {
		if(key==null||"".equals(key)||key.replace(" ", "").length()==0) {
			throw new Exception("【失败】请检查key参数是否正确");
		}	
		
		byte[] bArr = null;
    	try {
    		key = key.replace(" ", "");	
        	String[] keyStrArr = key.split(",");
            bArr = new byte[keyStrArr.length];
            for(int i=0;i<keyStrArr.length;i++) {
            	 // substring(2) drops each token's first two characters, so "0x1F" parses as 31;
            	 // byteValue keeps only the low 8 bits, so "0x1FF" becomes -1.
            	 bArr[i] = (Integer.valueOf(keyStrArr[i].substring(2), 16).byteValue());
            }
    	}catch(Exception e) {
    		throw new Exception("【失败】请检查key参数格式是否正确");
    	}
        return bArr;
	}
}
