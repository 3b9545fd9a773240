package com.garnoto.freemusic.events;

import com.garnoto.freemusic.services.player.PlayerState;

/**
 * Wraps a PlayerState reference that is read through getService. MusicService posts one on each
 * player state change.
 */
public class ServiceHolder {

	private PlayerState service;

	public ServiceHolder() {}

	public ServiceHolder(PlayerState service) {
		this.service = service;
	}

	public PlayerState getService() {
		return service;
	}

}
