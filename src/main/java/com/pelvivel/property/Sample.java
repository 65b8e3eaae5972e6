/*
 * Loads encrypt.config.properties from the classpath root, encrypting its "!"-marked values in
 * place, then prints the decrypted values twice.
 */
package com.pelvivel.property;

import java.util.Properties;

public class Sample {
   public static void main(String[] args)
	{
		//属性值前加!的会被加密写回文件，读取时解密
		EncryptPropertyUtl encryptPropertyUtl = new EncryptPropertyUtl("encrypt.config.properties",PropertyUtl.FILE_DEFAULT_CLASSPATH);
		encryptPropertyUtl.print();
		// The class argument is ignored for the classpath type.
		Properties p  = encryptPropertyUtl.getProperties(EncryptPropertyUtl.class);
		System.out.println(p);
	}

}
