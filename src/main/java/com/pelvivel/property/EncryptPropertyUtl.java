/*
 * Keeps values of a properties file encrypted on disk and hands them back decrypted, by pairing a
 * PropertyUtl (location) with an Encryption (built from a key). Each constructor calls
 * encryptProperties at once: values starting with "!" lose the mark, are encrypted and the file is
 * rewritten, for classpath-root and full-path files only. getProperties rereads the source on
 * every call and decrypts each value.
 */
package com.pelvivel.property;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

public class EncryptPropertyUtl {
	  /**
	   * Key for the two-argument constructor; the three-argument one uses the caller's key
	   * instead.
	   */
	  private String DEFAULT_ENCRYPT_KEY = "CHANGEME";//加密解密钥			
	   private Encryption  encryption = null;
	   private PropertyUtl propertyUtl=null;
	 public EncryptPropertyUtl(String fileName ,String filePositionType){
		 propertyUtl = new PropertyUtl(fileName ,filePositionType); 
		 encryption = new Encryption(DEFAULT_ENCRYPT_KEY);
		 encryptProperties();
	    }
	    public EncryptPropertyUtl(String fileName ,String filePositionType,String encryptKey){
	    	propertyUtl = new PropertyUtl(fileName ,filePositionType); 
	   	 	encryption = new Encryption(encryptKey);
	   	 	encryptProperties();
	   	 	}
	    /**
		 * 将配置中带!的内容加密
		 */
		public void encryptProperties(){
			String filePositionType = propertyUtl.getFilePositionType();
			if(filePositionType.equals(PropertyUtl.FILE_BUILD_IN_PROJECT)||filePositionType.equals(PropertyUtl.FILE_BUILD_IN_PKG)){
				return;//项目内和包内的资源文件不回写
			}
			int needEncryptCnt=0;
			Properties properties = propertyUtl.getProperties();
			for (Iterator<String> it = properties.stringPropertyNames().iterator(); it.hasNext();) {
				String key = it.next();
				String fullValue = properties.getProperty(key);	
				// Example: db.pass=!abc is stored as db.pass=<getEncryptString("abc")>; unmarked
				// values stay as they are.
				if (fullValue.startsWith("!")) {
					String value = fullValue.substring(1);
				    String encryptValue = encryption.getEncryptString(value);	
				    properties.setProperty(key, encryptValue);
				    needEncryptCnt++;
				}
			}
			try{
				// The file is written only when at least one value was marked, so a fully
				// encrypted file is left untouched.
				if(needEncryptCnt>0){
					FileOutputStream fos = new FileOutputStream(propertyUtl.getFilePath());
					properties.store(fos, "");
					fos.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * 获取配置文件
		 * @param currentClass 被调用属性类class
		 */
		public Properties getProperties(Class currentClass){
			Properties properties = new Properties();
			InputStream fis = null;
			String filePositionType = propertyUtl.getFilePositionType();
			try {
				// The file is reread here rather than taken from propertyUtl, so it sees what
				// encryptProperties stored.
				if(filePositionType.equals(PropertyUtl.FILE_DEFAULT_CLASSPATH)||filePositionType.equals(PropertyUtl.FILE_FULL_PATH_TYPE)){
					fis = new FileInputStream(propertyUtl.getFilePath());
					properties.load(fis);
				}else{
					if(currentClass!=null){
						fis = currentClass.getResourceAsStream(propertyUtl.getFilePath());
						properties.load(fis);
					}else{
						fis = PropertyUtl.class.getResourceAsStream(propertyUtl.getFilePath());
						properties.load(fis);
					}
				}
				
				for (Iterator<String> it = properties.stringPropertyNames().iterator(); it.hasNext();) {
					String key = it.next();
					// Each value goes through getDecryptString, whether or not it was marked.
					String decryptedValue = encryption.getDecryptString(properties.getProperty(key));
					properties.setProperty(key, decryptedValue);
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return properties;
		}
		/**
		 * 获取配置文件
		 */
		public Properties getProperties(){
			return this.getProperties(null);
		}
		/**
		 * 打印配置属性
		 */
		public void print(){
			Properties properties = this.getProperties();
			for (Iterator<String> it = properties.stringPropertyNames().iterator(); it.hasNext();) {
				String key = it.next();
				String value = properties.getProperty(key);
				System.out.println(key + "=" + value);
			}
		}
	 
}
