package ch.meltavel.remote;

import ch.meltavel.remote.ui.wifi.IAnimation;

public interface IApplication {
    /**
     * Schluessel fuer den Application-Settings
     */
    final static String Settings_Name = IApplication.class.getName();

    /**
     * @return Die Animation
     */
	IAnimation getAnimation();
}
