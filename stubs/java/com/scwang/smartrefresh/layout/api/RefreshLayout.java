// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry here serves
// with this API: the type the refresh and load-more listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout that fired a refresh or load-more. The app only passes it through, so it declares
 * no members; {@link com.scwang.smartrefresh.layout.SmartRefreshLayout} implements it.
 */
public interface RefreshLayout {
}
