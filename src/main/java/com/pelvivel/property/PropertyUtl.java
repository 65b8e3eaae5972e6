/*
 * Turns a properties file name into a path for one of four location types and loads it into a
 * Properties object. The classpath-root and full-path types are opened as files; the project and
 * package types are read as class resources, through a given class or PropertyUtl itself. Type and
 * path are fixed in the constructor and read by EncryptPropertyUtl.
 */
package com.pelvivel.property;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Properties;

public class PropertyUtl {
		/** 默认配置在classpath */
	  public static final String FILE_DEFAULT_CLASSPATH = "FILE_IN_CLASSPATH";
	 
	  /** 配置文件路径是一个完整路径，通常在文件系统中 */
	  public static final String FILE_FULL_PATH_TYPE = "FILE_FULL_PATH";
	 
	  /** 配置文件在项目内，比如uiHome内 */
	  public static final String FILE_BUILD_IN_PROJECT = "FILE_IN_PROJECT";
	 
	  /** 配置文件在某类所在的jar包内，通常放在resource包内 */
	  public static final String FILE_BUILD_IN_PKG = "FILE_IN_PACKAGE";
	  
	  private String filePath =null;
	

	private String filePositionType=null;
	
	/**
	 * An unrecognised type leaves filePath null; a null type throws on equals.
	 */
	public PropertyUtl(String fileName ,String filePositionType){
		this.filePositionType=filePositionType;
		if(filePositionType.equals(FILE_DEFAULT_CLASSPATH)){
			 // URI.getPath decodes escapes such as %20. Example: root file:/app/classes/ and
			 // a.properties give /app/classes/a.properties.
			 filePath= URI.create(getClass().getResource("/").toString()).getPath() + fileName;
		}else if(filePositionType.equals(FILE_FULL_PATH_TYPE)){
			 filePath= fileName;
		}else if(filePositionType.equals(FILE_BUILD_IN_PROJECT)){
			 // The leading slash makes Class.getResourceAsStream search from the classpath root,
			 // not the class's package.
			 filePath= "/" + fileName;
		}else if(filePositionType.equals(FILE_BUILD_IN_PKG)){
			 // Kept as given, so a name without a leading slash resolves relative to the loading
			 // class's package.
			 filePath= fileName;
		}
	}
	/**
	 * 获取配置文件
	 * @param currentClass 被调用属性类class
	 */
	public Properties getProperties(Class currentClass){
		Properties properties = new Properties();
		InputStream fis = null;
		try {
			if(filePositionType.equals(FILE_DEFAULT_CLASSPATH)||filePositionType.equals(FILE_FULL_PATH_TYPE)){
				fis = new FileInputStream(filePath);
				properties.load(fis);
			}else{
				if(currentClass!=null){
					fis = currentClass.getResourceAsStream(filePath);
				}else{
					fis = PropertyUtl.class.getResourceAsStream(filePath);
				}
				properties.load(fis);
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

	public String getFilePath() {
		return filePath;
	}

	

	public String getFilePositionType() {
		return filePositionType;
	}

}
