package com.selvimex.core.android.mobilebackend.infopage.model.api;

import java.util.List;

/**
 * The opening hours of one day (or span of days): its label and up to five open periods.
 */
public class DaySpan {

	private String dayLabel;
	private List<Period> periods;

	public String getDayLabel() {
		return dayLabel;
	}

	public void setDayLabel(String dayLabel) {
		this.dayLabel = dayLabel;
	}

	public List<Period> getPeriods() {
		return periods;
	}

	public void setPeriods(List<Period> periods) {
		this.periods = periods;
	}

	/**
	 * One open period, as "HH:mm" start and end.
	 */
	public static class Period {

		private String start;
		private String end;

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getEnd() {
			return end;
		}

		public void setEnd(String end) {
			this.end = end;
		}
	}
}
