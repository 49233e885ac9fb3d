/*
 * Gathers every static file path the application ships under META-INF/resources and passes that
 * set to StaticResourcesRecorder.staticInit, then calls start and publishes its result. knownPaths
 * finds where this class was loaded from, opens that location as a zip file system when it is not
 * a directory, and walks the resource root.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stores the default route under "proxykey99", which finalizeRouter installs. It serves the files
 * under the application's own META-INF/resources, in target/classes or in the packaged jar alike.
 */
public class StaticResourcesProcessor$runtimeInit implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        // Two slots: 0 holds the recorder and 1 the known paths.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = knownPaths();
        stepInstances[0] = new StaticResourcesRecorder();
        Object knownPaths = stepInstances[1];
        ((StaticResourcesRecorder) stepInstances[0]).staticInit((Set) knownPaths);
        Object proxy99 = ((StaticResourcesRecorder) stepInstances[0]).start();
        context.putValue("proxykey99", proxy99);
    }

    // Each file as "/path", and for an index.html also its folder ("/", "/dir/").
    static Set<String> knownPaths() {
        Set<String> knownPaths = new HashSet<>();
        try {
            // The location is either a class directory or a jar file; toURI turns escaped
            // characters such as spaces back into a usable path.
            Path location = Paths.get(StaticResourcesProcessor$runtimeInit.class.getProtectionDomain()
                    .getCodeSource().getLocation().toURI());
            // For a directory, jar stays null; try-with-resources skips closing a null resource,
            // so only an opened jar file system is closed.
            try (FileSystem jar = Files.isDirectory(location) ? null
                    : FileSystems.newFileSystem(location, (ClassLoader) null)) {
                Path root = (jar == null ? location : jar.getPath("/")).resolve("META-INF/resources");
                // Without a resource folder the set stays empty and staticInit receives no paths.
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            // Example: root/docs/index.html becomes "/docs/index.html", and
                            // root/index.html becomes "/index.html".
                            String path = "/" + root.relativize(file);
                            knownPaths.add(path);
                            if (path.endsWith("/index.html")) {
                                // Dropping the 10 characters of "index.html" turns
                                // "/docs/index.html" into "/docs/" and "/index.html" into "/".
                                knownPaths.add(path.substring(0, path.length() - "index.html".length()));
                            }
                        });
                    }
                }
            }
        } catch (Exception thrown) {
            // A failure here, such as a bad URI or an I/O error while walking, is wrapped
            // unchecked, so the startup step fails.
            throw new RuntimeException(thrown);
        }
        return knownPaths;
    }
}
