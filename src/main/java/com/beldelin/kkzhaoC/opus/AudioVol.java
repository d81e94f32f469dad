package com.beldelin.kkzhaoC.opus;

/************************ 音量值 *********************************************
 * getAudioVol
 * 
 * 返回音量值
 *******************************************************************************/

public interface AudioVol {

	/**
	 * Receives the volume of the latest chunk recorded: the sum of its squared bytes over its length.
	 */
	void getAudioVol(int vol);
}
