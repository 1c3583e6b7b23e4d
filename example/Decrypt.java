/*
 * Passes three command-line arguments to DecryptUtils.decrypt and prints the returned text.
 */
import com.fenletro.DecryptUtils;

public class Decrypt {
	public static void main(String[] args) throws Exception {
		System.out.println(DecryptUtils.decrypt(args[0], args[1], args[2]));
	}
}
