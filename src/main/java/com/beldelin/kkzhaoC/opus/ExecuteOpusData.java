/*
 * Sink used in order: prevExecute once, executeData per chunk, afterExecute once.
 */
package com.beldelin.kkzhaoC.opus;

public interface ExecuteOpusData{
	void prevExecute();
	int executeData(byte[] data , int length);
	void afterExecute(); 
}
