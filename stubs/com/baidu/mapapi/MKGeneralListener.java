// Stand-in for the Baidu map SDK's MKGeneralListener (engine state callbacks); the app only
// passes null for it to BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
