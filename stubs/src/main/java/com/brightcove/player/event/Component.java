// Stand-in for the Brightcove player's Component marker.
package com.brightcove.player.event;

public interface Component {
}
