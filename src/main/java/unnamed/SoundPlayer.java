/*
 * Wraps one MMAPI Player for a WAV resource. load() creates, realizes and prefetches it so later
 * starts need no setup, play() starts it only when 2000 ms have passed since the last allowed
 * play, and close() releases it. Failures print a message and are otherwise ignored.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
	public Player player;
	public long lastPlayTime;
	public int cooldownMs;
	public boolean canPlay = true;

	public SoundPlayer() {
		lastPlayTime = 0;
		cooldownMs = 2000;
	}

	public final void load(String path) {
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/x-wav");
			player.realize();
			player.prefetch();
		} catch (MediaException me) {
			System.out.println("Media ex");
		} catch (IOException ioe) {
			System.out.println("IO ex");
		} catch (Exception ex) {
			System.out.println("Media ex");
		}
	}

	public final void play() {
		updateCooldown();

		try {
			if (canPlay) {
				player.start();
			}
		} catch (MediaException me) {
			System.out.println("Media ex");
		} catch (Exception ex) {
			System.out.println("Media ex");
		}
	}

	private void updateCooldown() {
		long now = System.currentTimeMillis();

		// If the last play was at 10000 and now is 11500, then 1500 < 2000, so nothing plays and
		// lastPlayTime stays 10000. At 12100 it plays and lastPlayTime becomes 12100. Because
		// lastPlayTime starts at 0, the first play goes through.
		if (now - lastPlayTime < cooldownMs) {
			canPlay = false;
		} else {
			lastPlayTime = System.currentTimeMillis();

			canPlay = true;
		}
	}

	public final void close() {
		try {
			player.close();
		} catch (Exception e) {
			System.out.println("Media ex");
		}
	}
}
