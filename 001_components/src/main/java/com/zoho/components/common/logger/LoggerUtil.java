package com.zoho.components.common.logger;

import com.zoho.components.common.constants.CommonConstants;

import java.util.logging.Logger;

/**
 * Wrapper class into which any logger can be plugged to report or log appropriately.
 */
public class LoggerUtil {

	private static final Logger LOGGER = Logger.getLogger(LoggerUtil.class.getName());

	/**
	 * @param sourceClass Class which is using this utility
	 * @param sourceMethod Method of source class which is using this utility
	 * @param level Level of log like info, severe, warning etc.,
	 * @param logMsg Message to be logged
	 */
	public static void log(Class<?> sourceClass, String sourceMethod, Level level, String logMsg) {

		// logp takes the source class and method explicitly, so the record names the caller
		// instead of LoggerUtil. The message is prefixed with "SimpleName#method ".
		LOGGER.logp(level.getLevel(), sourceClass.getName(), sourceMethod, sourceClass.getSimpleName() + "#" + sourceMethod + " " +
				logMsg);
	}

	/**
	 * @param sourceClass Class which is using this utility
	 * @param sourceMethod Method of source class which is using this utility
	 * @param level Level of log like info, severe, warning etc.,
	 * @param logMsg Message to be logged
	 * @param object Object that is needed to be logged
	 */
	public static void log(Class<?> sourceClass, String sourceMethod, Level level, String logMsg, Object object) {

		// The object fills the {0} placeholder in logMsg.
		LOGGER.logp(level.getLevel(), sourceClass.getName(), sourceMethod, sourceClass.getSimpleName() + "#" + sourceMethod + " " +
				logMsg, object);
	}

	/**
	 * @param sourceClass Class which is using this utility
	 * @param sourceMethod Method of source class which is using this utility
	 * @param level Level of log like info, severe, warning etc.,
	 * @param logMsg Message to be logged
	 * @param objects Objects that is needed to be logged
	 */
	public static void log(Class<?> sourceClass, String sourceMethod, Level level, String logMsg, Object[] objects) {

		// The array fills placeholders {0}, {1}, and so on, in order. A bare null last argument
		// will not compile, because the Object[] and Throwable overloads are ambiguous.
		LOGGER.logp(level.getLevel(), sourceClass.getName(), sourceMethod, sourceClass.getSimpleName() + "#" + sourceMethod + " " +
				logMsg, objects);
	}

	/**
	 * Logs only when exception logging is enabled in the common properties.
	 *
	 * @param sourceClass Class which is using this utility
	 * @param sourceMethod Method of source class which is using this utility
	 * @param level Level of log like info, severe, warning etc.,
	 * @param logMsg Message to be logged
	 * @param throwable Throwable which is to be logged along with message
	 */
	public static void log(Class<?> sourceClass, String sourceMethod, Level level, String logMsg, Throwable throwable) {

		// When log_exceptions is not true, the whole entry is dropped, message included, not just
		// the stack trace.
		if (CommonConstants.LOG_EXCEPTIONS) {
			LOGGER.logp(level.getLevel(), sourceClass.getName(), sourceMethod, sourceClass.getSimpleName() + "#" + sourceMethod + " " +
					logMsg, throwable);
		}
	}

	/**
	 * Method meant for exceptions that should be reported to developers; currently logs the
	 * same way as the throwable variant of log.
	 * 
	 * @param sourceClass Class which is using this utility
	 * @param sourceMethod Method of source class which is using this utility
	 * @param level Level of log like info, severe, warning etc.,
	 * @param logMsg Message to be logged
	 * @param throwable Throwable which is to be logged along with message
	 */
	public static void logPlusDMail(Class<?> sourceClass, String sourceMethod, Level level, String logMsg, Throwable throwable) {
		// This is subject to the same log_exceptions switch, so nothing is written when it is off.
		log(sourceClass, sourceMethod, level, logMsg, throwable);
	}
}
