/*
 * Holds the current account and role fields as strings, each starting as "" so a fresh or cleared
 * instance yields empty text rather than null. ClearData returns every field to that state.
 */
package com.galrodex.platform;

/**
 * The account and role data the game reports through PlatformInterface.DealMessage.
 */
public class PlatformStatisticsData {
	public String m_accountID = "";
	public String m_gender = "";
	public String m_roleID = "";
	public String m_areaID = "";
	public String m_areaName = "";
	public String m_roleName = "";
	public String m_roleLevel = "";
	public String m_roleJob = "";
	public String m_gameGoldBalance = "";
	public String m_fightVal = "";
	public String m_rmbVal = "";
	public String m_gameUnionName = "";
	public String m_vipLv = "";
	public String m_roleCreateTime = "";

	/**
	 * Resets all fourteen fields; a field added above must be reset here as well, or it survives a
	 * clear.
	 */
	public void ClearData()
	{
		m_accountID = "";
		m_gender = "";
		m_roleID = "";
		m_areaID = "";
		m_areaName = "";
		m_roleName = "";
		m_roleLevel = "";
		m_roleJob = "";
		m_gameGoldBalance = "";
		m_fightVal = "";
		m_rmbVal = "";
		m_gameUnionName = "";
		m_vipLv = "";
		m_roleCreateTime = "";
	}
}
