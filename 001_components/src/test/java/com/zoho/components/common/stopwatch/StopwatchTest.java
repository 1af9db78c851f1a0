package com.zoho.components.common.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwatchTest {

	@Test
	public void measuresAStoppedTask() throws InterruptedException {
		Stopwatch stopwatch = Stopwatch.getInstance("test");
		stopwatch.start("task");
		Thread.sleep(20);
		stopwatch.stop("task");
		Stopwatch.TaskInfo taskInfo = stopwatch.getTaskMap().get("task");
		assertFalse(taskInfo.isRunning());
		assertTrue(taskInfo.getExecutionTime() >= 20);
		assertEquals(taskInfo.getEndTime() - taskInfo.getStartTime(), taskInfo.getExecutionTime());

		stopwatch.stop("unknown");
		assertEquals(1, stopwatch.getTaskMap().size());
	}
}
