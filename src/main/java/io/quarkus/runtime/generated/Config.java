/*
 * Keeps the runtime configuration roots in static fields for the startup code to read. readConfig
 * builds one SmallRyeConfig, installs it in QuarkusConfigFactory and registers it with
 * MicroProfile's ConfigProviderResolver for the context class loader. It then creates each root
 * object and lets ConfigInstantiator fill it. The fields stay null until readConfig has run, so it
 * must be called before any of them is read.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.SmallRyeConfig;
import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/**
 * The configuration roots that the startup steps read. readConfig builds the configuration from
 * system properties, environment and application.properties, registers it, and fills each root.
 */
public class Config {
    /**
     * Each field has the same name as its type; in new VertxConfiguration() the name still means
     * the type, while Config.VertxConfiguration means the field.
     */
    public static VertxConfiguration VertxConfiguration;
    public static HttpConfiguration HttpConfiguration;
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    public static LiveReloadConfig LiveReloadConfig;
    public static ShutdownConfig ShutdownConfig;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static LogConfig LogConfig;

    /**
     * The host source gets ordinal Integer.MIN_VALUE, the lowest possible, so quarkus.http.host
     * from any other source wins over it.
     */
    public static void readConfig() {
        // Without this source "quarkus.http.host" has no value and the socket cannot open.
        SmallRyeConfig config = ConfigUtils.configBuilder(true)
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build();
        // Installing the config comes before filling the roots, because handleObject receives only
        // the object and has no other way to reach the values.
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver.instance().registerConfig(config,
                Thread.currentThread().getContextClassLoader());
        // Each line creates a root, stores it in its field and then fills it in place; the
        // assignment happens before handleObject runs.
        ConfigInstantiator.handleObject(VertxConfiguration = new VertxConfiguration());
        ConfigInstantiator.handleObject(HttpConfiguration = new HttpConfiguration());
        ConfigInstantiator.handleObject(HttpBuildTimeConfig = new HttpBuildTimeConfig());
        ConfigInstantiator.handleObject(LiveReloadConfig = new LiveReloadConfig());
        ConfigInstantiator.handleObject(ShutdownConfig = new ShutdownConfig());
        ConfigInstantiator.handleObject(ThreadPoolConfig = new ThreadPoolConfig());
        ConfigInstantiator.handleObject(LogConfig = new LogConfig());
    }
}
