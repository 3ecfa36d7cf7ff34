// Stand-in for the RongCloud IM SDK's push part (io.rong.push.PushType), which no registry here
// serves: the channel a push came through. This stand-in has its own channel only.
package io.rong.push;

public enum PushType {
    RONG
}
