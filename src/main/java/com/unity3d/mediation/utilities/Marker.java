/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.unity3d.mediation.utilities;

public interface Marker {

}
