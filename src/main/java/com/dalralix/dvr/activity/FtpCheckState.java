package com.dalralix.dvr.activity;

/**
 * States of the FTP login check shown by FtpStatusPreference.
 */
enum FtpCheckState
{
	NotChecked,
	Checking,
	CheckOk,
	CheckFailed
}
