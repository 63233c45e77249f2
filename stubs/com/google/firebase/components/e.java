// Stand-in for Firebase's ComponentFactory: builds a component from its container.
package com.google.firebase.components;

import androidx.appcompat.widget.h2;

public interface e<T> {
    T b(h2 container);
}
