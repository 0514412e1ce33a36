/*
 * Single-method callback interface that is handed a SwipeMenu to act on.
 */
package com.ralrito.driver.view.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
