package com.beldelin.kkzhaoC.opus;

/************************ 音量值 *********************************************
 * getAudioVol
 * 
 * 返回音量值
 *******************************************************************************/

public interface AudioVol {

	/**
	 * Receives the handler's value: the number of chunks still waiting to be encoded.
	 */
	void getAudioVol(int vol);
}
