// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.ReceivedProfile), which no registry here
// serves. The app only receives it as a parameter, so it carries nothing.
package io.rong.imlib.model;

public class ReceivedProfile {
}
