package com.garnoto.freemusic.events;

import com.garnoto.freemusic.services.player.PlayerState;

/**
 * Wraps a PlayerState reference that is read through getService.
 */
public class ServiceHolder {

	private PlayerState service;

	public ServiceHolder() {}

	public PlayerState getService() {
		return service;
	}

}
