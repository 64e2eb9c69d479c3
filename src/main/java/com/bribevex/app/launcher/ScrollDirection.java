/*
 * Horizontal scroll direction: left, right, or unchanged.
 */
package com.bribevex.app.launcher;

enum ScrollDirection {
  SCROLL_LEFT, SCROLL_RIGHT, UNCHANGED;
}
