/*
 * Runs once at build time to generate ArC bean classes for a fixed set of classes. main reads each
 * listed class file through the context class loader and feeds it to a Jandex Indexer. The
 * finished index becomes the bean archive index of a BeanProcessor, which writes every generated
 * resource into the folder named by the first argument.
 */
package io.quarkus.runner;

import io.quarkus.arc.processor.BeanArchives;
import io.quarkus.arc.processor.BeanProcessor;
import io.quarkus.arc.processor.ResourceOutput.Resource;
import org.jboss.jandex.Indexer;

import java.io.File;
import java.io.InputStream;

/**
 * Build time only: indexes the bean classes that the handlers look up and has ArC generate their
 * bean classes and the ComponentsProvider service file into the folder given as first argument.
 */
public class GenerateBeans {
    /**
     * Holds bean classes together with annotation types they use, such as Liveness, ConfigProperty
     * and RegistryType; each entry must be a binary class name the context class loader can find,
     * since main turns it into a resource path.
     */
    static final String[] BEAN_CLASSES = {
            "io.smallrye.health.SmallRyeHealthReporter",
            "io.smallrye.health.AsyncHealthCheckFactory",
            "io.smallrye.health.registry.LivenessHealthRegistry",
            "io.smallrye.health.registry.ReadinessHealthRegistry",
            "org.eclipse.microprofile.health.Liveness",
            "org.eclipse.microprofile.health.Readiness",
            "org.eclipse.microprofile.health.Health",
            "io.smallrye.health.api.Wellness",
            "io.smallrye.health.api.HealthGroup",
            "io.smallrye.config.inject.ConfigProducer",
            "org.eclipse.microprofile.config.inject.ConfigProperty",
            "io.quarkus.vertx.http.runtime.RouterProducer",
            "io.quarkus.vertx.http.runtime.security.HttpAuthenticator",
            "io.quarkus.vertx.http.runtime.security.HttpAuthorizer",
            "io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy",
            "io.quarkus.security.runtime.IdentityProviderManagerCreator",
            "io.quarkus.security.runtime.AnonymousIdentityProvider",
            "io.quarkus.security.runtime.SecurityIdentityAssociation",
            "io.quarkus.security.spi.runtime.AuthorizationController",
            "io.smallrye.metrics.MetricRegistries",
            "io.smallrye.metrics.MetricsRequestHandler",
            "org.eclipse.microprofile.metrics.annotation.RegistryType" };

    public static void main(String[] args) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Indexer indexer = new Indexer();
        for (String name : BEAN_CLASSES) {
            // A dotted name maps to its class file, e.g. io.smallrye.health.api.Wellness becomes
            // io/smallrye/health/api/Wellness.class; try-with-resources closes each stream once it
            // is indexed.
            try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
                indexer.index(in);
            }
        }
        // args[0] must be given; with no arguments this throws ArrayIndexOutOfBoundsException,
        // after indexing but before anything is written.
        File output = new File(args[0]);
        // The output callback picks a folder for each resource: SERVICE_PROVIDER resources go to
        // META-INF/services under the output folder, and all others go to the output folder
        // itself.
        BeanProcessor.builder()
                .setBeanArchiveIndex(BeanArchives.buildBeanArchiveIndex(loader,
                        new BeanArchives.PersistentClassIndex(), indexer.complete()))
                .setOutput(resource -> resource.writeTo(resource.getType() == Resource.Type.SERVICE_PROVIDER
                        ? new File(output, "META-INF/services") : output))
                .build().process();
    }
}
