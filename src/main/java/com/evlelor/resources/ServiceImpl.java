/*
 * Builds the client's server endpoint list from configuration. On first use it turns each
 * comma-separated URL into a ServiceInfo with the client codec and handler classes, and stores the
 * list in the inherited serviceInfos field. Connection settings come from shared keys and are
 * clamped into fixed ranges.
 */
package com.evlelor.resources;

import com.evlelor.code.ClientDecoder;
import com.evlelor.code.ClientEncoder;
import com.evlelor.handler.ClientHandler;
import com.evlelor.netty.DefaultServiceManager;
import com.evlelor.netty.ServiceInfo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ServiceImpl extends DefaultServiceManager{
	
	private static final Integer MAX_CONNECT_COUNT = 100;
	
	private Resources resources = new DefaultResources();

	@Override
	public List<ServiceInfo> getServiceInfos() {
		// Unlocked fast path; the list is published only once resolve has filled it.
		if(!this.serviceInfos.isEmpty()) {
			return this.serviceInfos;
		}
		
		synchronized (this) {
			// Rechecked under the lock so only one thread resolves. If no URL is configured, the
			// list stays empty and each later call loads and resolves again.
			if(this.serviceInfos.isEmpty()) {
				Properties properties = resources.load();
				List<ServiceInfo> resolved = new ArrayList<>();
				resolve(properties, resolved);
				this.serviceInfos = resolved;
			}
			
			return this.serviceInfos;
		}
	}

	private void resolve(Properties properties, List<ServiceInfo> configs) {
		String urls = properties.getProperty("urls");
		if(Strings.isNullOrEmpty(urls)) {
			return;
		}
		
		List<String> urlList  = Lists.newArrayList(urls.split(","));

		for(String url : urlList) {
			if(url == null || url.isEmpty()){
				continue;
			}
			URI uri = URI.create(url.trim());
            ServiceInfo config = new ServiceInfo();
            config.setAddress(new InetSocketAddress(uri.getHost(), uri.getPort()));
            config.setDecoder(ClientDecoder.class);
            config.setEncoder(ClientEncoder.class);
            config.setHandler(ClientHandler.class);
            config.setServiceName(uri.getScheme());
            
			// Defaults to 5. A value of 250 becomes 100, and 0 or less becomes 5, while text that
			// is not a number throws NumberFormatException out of resolve.
			Integer count = Integer.parseInt(properties.getProperty("connectcount", "5")); 
            if(count > MAX_CONNECT_COUNT) {
            	count = MAX_CONNECT_COUNT;
            }
            if(count <= 0) {
            	count = 5;
            }
			config.setConnectCount(count);
			
			config.setTimeOut(Integer.parseInt(properties.getProperty("connecttimeout", "5000")));
			if(config.getTimeOut() <=0) {
				config.setTimeOut(5000);
			}
			
			// Clamped to 1..5, so 0 becomes 1 and 9 becomes 5.
			config.setReConnectCount(Integer.parseInt(properties.getProperty("reconnectcount", "1")));
			if(config.getReConnectCount() <=0) {
				config.setReConnectCount(1);
			}
			if(config.getReConnectCount() > 5) {
				config.setReConnectCount(5);
			}
            
			configs.add(config);
		}
	}
}
