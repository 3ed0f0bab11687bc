/*
 * Loads configuration as Properties holding only keys that start with "ym", with "ym." removed and
 * the rest lowercased. getProperties tries config/application.properties under the working
 * directory first. It falls back to the classpath file only when the first yields no such keys,
 * and that classpath file may redirect through ym.path to another file, which then replaces it
 * entirely.
 */
package com.evlelor.utils;

import com.evlelor.exception.RemotingException;
import com.evlelor.resources.DefaultResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtil {

    private final static Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);
    // 自定义的配置文件名称
    private static final String DEFAULT_PROPERTIES = "ym.properties";
    // 自定义的环境
    private static final String PREFIX = "ym";

    public static Properties getProperties() {
        Properties properties = getOutConfigPathProperties("application.properties");
        // An external file that exists but has no ym keys also counts as empty and triggers the
        // fallback. The fallback result is filtered here because getResourcesPathProperties
        // returns raw entries.
        if (properties == null || properties.size() == 0) {
            Properties resourcesPathProperties = getResourcesPathProperties("application.properties");
            properties = loadProperties(resourcesPathProperties);
        }
        return properties;
    }

    public static Properties getOutConfigPathProperties(String fileName) {
        InputStream in = null;
        Properties properties = new Properties();
        try {
            // Any failure, including a missing file, is swallowed, so the caller sees an empty
            // result and falls back.
            String outConfigPath = System.getProperty("user.dir") + File.separator + "config" + File.separator;
            String path = outConfigPath + fileName;
            logger.info("读取配置的路径:{}", path);
            logger.info("读取的 {} 开始", path);
            in = new FileInputStream(new File(path));
            properties.load(in);
            properties = loadProperties(properties);
            logger.info("读取的 {} 结束", path);
        } catch (Exception e) {
            // 外部配置读取失败时返回已有的配置
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static Properties getResourcesPathProperties(String fileName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            logger.info("读取的 classpath /resource/application.properties 开始");
            in = DefaultResources.class.getClassLoader().getResourceAsStream(fileName);
            // A missing classpath file is fatal. RemotingException is thrown without a throws
            // clause, so it is unchecked and reaches the caller of getProperties.
            if (in == null) {
                throw new RemotingException("配置获取失败");
            }
            properties.load(in);
            //读取的path
            if (properties.containsKey("ym.path")) {
                // The file at ym.path replaces the classpath entries instead of merging with them.
                // Its keys still need the "ym." prefix to survive the filter in getProperties.
                String path = properties.getProperty("ym.path");
                Properties propertiesByPath = getFromYmPath(path);
                logger.info("读取的 " + path + " 结束");
                return propertiesByPath;
            }
            logger.info("读取的 classpath /resource/application.properties 结束");
        } catch (IOException es) {
            throw new RemotingException("配置获取失败");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * Unlike the external config loader, a missing or unreadable file here throws
     * RemotingException instead of giving an empty result.
     */
    private static Properties getFromYmPath(String path) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            properties.load(in);
        } catch (IOException es) {
            throw new RemotingException("配置获取失败");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * 加载以ym开头的配置
     * @param loadProperties
     * @return
     */
    private static Properties loadProperties(Properties loadProperties) {
        Properties properties = new Properties();
        // startsWith("ym") also admits keys such as "ymx.a", and replace removes every "ym." in
        // the key, not just the prefix. Example: "ym.Host=h" becomes "host=h". Keys differing only
        // in case collapse to one, and which one wins depends on set iteration order.
        Set<String> keys = loadProperties.stringPropertyNames()
                .stream().filter(f -> f.startsWith(PREFIX)).collect(Collectors.toSet());
        for (String key : keys) {
            String value = loadProperties.getProperty(key);
            properties.setProperty(key.replace(PREFIX + ".", "").toLowerCase(), value);
            logger.info("{} : {}", key.replace(PREFIX + ".", "").toLowerCase(), value);
        }
        return properties;
    }
}
