package com.zoho.components.common.logger;

/**
 * Levels of {@link LoggerUtil}, each standing for the java.util.logging level of the same name.
 */
public enum Level {

	INFO(java.util.logging.Level.INFO),
	WARNING(java.util.logging.Level.WARNING);

	private final java.util.logging.Level level;

	private Level(java.util.logging.Level level) {
		this.level = level;
	}

	public java.util.logging.Level getLevel() {
		return level;
	}
}
