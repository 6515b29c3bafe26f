/*
 * Holds a chart's code and display name as plain strings, with no validation; both are null until
 * set.
 */
package com.fenbenor.bean;

public class ChartInfo {
	private String chartCode ;//代码
	private String chartName;//排行名
	public String getChartCode() {
		return chartCode;
	}
	public String getChartName() {
		return chartName;
	}
	public void setChartCode(String chartCode) {
		this.chartCode = chartCode;
	}
	public void setChartName(String chartName) {
		this.chartName = chartName;
	}
	

}
