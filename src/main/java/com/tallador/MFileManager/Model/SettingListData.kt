/*
 * Pairs a settings row's Int ID with the string resource of its label.
 */
package com.tallador.MFileManager.Model

class SettingListData(val ID: Int, val textResId: Int)
