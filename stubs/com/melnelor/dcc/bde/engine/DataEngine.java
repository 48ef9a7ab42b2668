// Stand-in for the platform's data engine interface.
package com.melnelor.dcc.bde.engine;

import java.util.Map;

public interface DataEngine {
	Map<String, Object> getData() throws Exception;

	void saveData(Map<String, Object> data) throws Exception;
}
