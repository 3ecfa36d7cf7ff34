// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.widget.adapter.IViewProviderListener),
// which no registry here serves. The app's providers only take it as a parameter and call nothing
// on it, so it declares nothing and the conversation screen passes null.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
