// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocation), a device
// service: the app only keeps a reference of this type (TencentManager) and reads nothing from it.
package com.tencent.map.geolocation;

public interface TencentLocation {
}
