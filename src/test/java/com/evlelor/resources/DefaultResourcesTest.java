/*
 * Checks that DefaultResources loads the yml settings once, shares them across instances and
 * rereads them on reLoad. It also checks that YmlUtil ignores an empty config/application.yml
 * under the working directory.
 */
package com.evlelor.resources;

import com.evlelor.utils.YmlUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class DefaultResourcesTest {

    @Test
    void loadsYmlSettingsAndReloads() {
        DefaultResources resources = new DefaultResources();
        Properties properties = resources.load();
        assertEquals("tcp://127.0.0.1:19100", properties.getProperty("urls"));
        assertEquals("7", properties.getProperty("appid"));
        assertSame(properties, resources.load());

        // A change made to the loaded object must be undone by reLoad. A new instance must then
        // return the reloaded object itself.
        properties.setProperty("appid", "8");
        Properties reloaded = resources.reLoad();
        assertEquals("7", reloaded.getProperty("appid"));
        assertSame(reloaded, new DefaultResources().load());
    }

    @Test
    void emptyOuterYmlFallsBackToClasspath() throws Exception {
        Path config = Paths.get(System.getProperty("user.dir"), "config");
        Path yml = config.resolve("application.yml");
        Files.createDirectories(config);
        // The empty file and its directory are removed afterwards, so other tests read the
        // classpath yml.
        Files.write(yml, new byte[0]);
        try {
            assertEquals("tcp://127.0.0.1:19100", YmlUtil.getYml().getProperty("urls"));
        } finally {
            Files.delete(yml);
            Files.delete(config);
        }
    }
}
