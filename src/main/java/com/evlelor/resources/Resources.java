/*
 * Contract for supplying configuration: load returns the current Properties and reLoad refreshes
 * them.
 */
package com.evlelor.resources;

import java.util.Properties;

public interface Resources {
	
	/**
	 * 读取配置
	 */
	Properties load();
	
	
	/**
	 * 重新加载
	 */
	Properties reLoad();
	
	

}
