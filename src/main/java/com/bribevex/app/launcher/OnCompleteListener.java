/*
 * A single-method callback interface that signals some work has completed.
 */
package com.bribevex.app.launcher;

interface OnCompleteListener {
    void onComplete();
}
