/*
 * Times named tasks in wall-clock milliseconds. start records a TaskInfo for each name, stop fills
 * in its end and elapsed time, and printReport logs one line per task at INFO in the order the
 * tasks were first started. The map is an unsynchronized LinkedHashMap, and getTaskMap returns
 * that same map, so any change a caller makes to it shows up in later reports.
 */
package com.zoho.components.common.stopwatch;

import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Stopwatch {

	private final String watchName;
	/**
	 * Keyed by task name; re-putting an existing key keeps its original place in iteration order.
	 */
	private final LinkedHashMap<String, TaskInfo> taskMap = new LinkedHashMap<String, TaskInfo>();

	private Stopwatch(String watchName) {
		this.watchName = watchName;
	}

	public static Stopwatch getInstance(String watchName) {
		return new Stopwatch(watchName);
	}

	public void start(String taskName) {

		TaskInfo taskInfo = new TaskInfo(taskName);
		// A repeated start replaces the earlier TaskInfo, losing its timing, and only logs the
		// conflict.
		TaskInfo isDuplicate = taskMap.put(taskName, taskInfo);

		if (isDuplicate != null) {
			LoggerUtil.log(Stopwatch.class, "start", Level.INFO, watchName + " ::: CONFLICT ::: Task " + taskName + " started multiple times");
		}
	}

	public void stop(String taskName) {

		// An unknown name is logged and ignored; stopping a task twice overwrites its end and
		// elapsed times with the later call.
		TaskInfo taskInfo = taskMap.get(taskName);
		if (taskInfo == null) {
			LoggerUtil.log(Stopwatch.class, "stop", Level.INFO, watchName + " ::: CONFLICT ::: " + "No Such task as " + taskName);
			return;
		}
		taskInfo.setEndTime(System.currentTimeMillis());
		// Example: a start at 1000 and a stop at 1250 give 250 ms.
		taskInfo.setExecutionTime(taskInfo.getEndTime() - taskInfo.getStartTime());
		taskInfo.setRunning(false);
		// Stores back the same object the map already holds, so neither the value nor the order
		// changes.
		taskMap.put(taskName, taskInfo);
	}

	public LinkedHashMap<String, TaskInfo> getTaskMap() {
		return taskMap;
	}

	public void printReport() {

		StringBuilder report = new StringBuilder();
		report.append("\n\n      ***" + watchName + " stopwatch report***\n");
		report.append("---------------------------------------------------------\n");
		report.append("Execution Time(ms)      Task Name (Start Time, End Time)\n");

		Iterator<Map.Entry<String, TaskInfo>> it = taskMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, TaskInfo> mapEntry = it.next();
			TaskInfo taskInfo = mapEntry.getValue();
			// A task still running prints 0 for both execution and end time.
			report.append(taskInfo.getExecutionTime() + "\t\t\t" + taskInfo.getTaskName() + " (" + taskInfo.getStartTime() + ", "
					+ taskInfo.getEndTime() + ")\n");
		}
		report.append("---------------------------------------------------------\n\n");

		LoggerUtil.log(Stopwatch.class, "printReport", Level.INFO, report.toString());
	}

	/**
	 * A mutable timing record for one task, read by the report and updated by stop.
	 */
	public static final class TaskInfo {

		String taskName;

		/**
		 * Field initializers run before this body even though they appear after it, so the start
		 * time and running flag set here take effect.
		 */
		public TaskInfo(String taskName) {
			this.taskName = taskName;
			this.startTime = System.currentTimeMillis();
			this.isRunning = true;
		}

		long startTime = 0;
		long endTime = 0;
		long executionTime = 0;
		boolean isRunning = false;

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public long getExecutionTime() {
			return executionTime;
		}

		public void setExecutionTime(long executionTime) {
			this.executionTime = executionTime;
		}

		public boolean isRunning() {
			return isRunning;
		}

		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}

	}
}
