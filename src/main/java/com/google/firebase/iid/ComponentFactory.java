/*
 * Adapts the two Registrar component lambdas to the components factory interface. Kind 0 (FIRST)
 * calls the first lambda with the given container, and any other kind, including SECOND, calls the
 * second.
 */
package com.google.firebase.iid;

import androidx.appcompat.widget.h2;

public final class ComponentFactory implements com.google.firebase.components.e {
    public static final ComponentFactory FIRST = new ComponentFactory(0);
    public static final ComponentFactory SECOND = new ComponentFactory(1);
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(h2 container) {
        switch (kind) {
            case 0:
                return Registrar._lambda$getComponents$0$Registrar(container);
            default:
                return Registrar._lambda$getComponents$1$Registrar(container);
        }
    }
}
