package com.network.state.lib.event.bean;

/**
 * Stand-in for a network-state library's EventBus event (not served by any registry).
 * The app only subscribes to this type (StepFragment.onEvent(NetworkEvent)); nothing in the app
 * posts it, and no member of it is read.
 */
public class NetworkEvent {
}
