/*
 * Loads client configuration into a static Properties object shared by every instance, preferring
 * YAML and falling back to a properties file. reLoad clears that cache and loads again, and a
 * package-level helper can replace the cache with properties fetched over HTTP.
 */
package com.evlelor.resources;

import com.evlelor.requestpojo.RestResult;
import com.evlelor.utils.JacksonUtil;
import com.evlelor.utils.PropertiesUtil;
import com.evlelor.utils.YmlUtil;

import java.util.Objects;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultResources implements Resources {
    public static Properties properties;

    @Override
    public Properties load() {
        if (properties == null){
            properties = YmlUtil.getYml();
        }
        // Also reached when the cached set is empty, so an empty YAML result or an empty cache is
        // always retried from the properties file.
        if (properties == null || properties.size() == 0){
            properties = PropertiesUtil.getProperties();
        }
        return properties;
    }

    @Override
    public Properties reLoad() {
        properties = null;
        return load();
    }

    /**
     * 从服务端http接口获取属性配置信息 如果获取不到则返回当前配置 url=http(s)://host:port
     */
    Properties getPropertiesFromHttp(String url) {
        try {
            url = url + "/cfg/getClientProp";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().get().url(url).build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // A failed status or a missing body skips the update, and any exception is only
            // printed, so in those cases the current cache is returned unchanged.
            if (response.isSuccessful() && Objects.nonNull(response.body())) {
                String resStr = response.body().string();
                RestResult restResult = JacksonUtil.json2Bean(resStr, RestResult.class);
                properties = restResult.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
}
