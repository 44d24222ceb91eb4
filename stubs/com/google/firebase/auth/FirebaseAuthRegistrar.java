// Stand-in for the sign-in library's component registrar (outside code).
package com.google.firebase.auth;

import authclient.AuthDependencies;
import components.ComponentResolver;
import components.QualifiedKey;
import heartbeat.HeartbeatSource;
import java.util.Arrays;

public class FirebaseAuthRegistrar {
    // Builds the auth component from the resolver: its heartbeat and app-check providers and the five keyed executors.
    public static Object _lambda$getComponents$0(QualifiedKey background, QualifiedKey blocking, QualifiedKey lightweight,
            QualifiedKey ui, QualifiedKey scheduled, ComponentResolver resolver) {
        return new AuthDependencies(resolver.getProvider(HeartbeatSource.class),
                resolver.getProvider(AuthDependencies.AppCheck.class),
                Arrays.asList(resolver.get(background), resolver.get(blocking), resolver.get(lightweight),
                        resolver.get(ui), resolver.get(scheduled)));
    }
}
