package velrato.android.virtuagym.domain.model.fcm.deviceregistration

/** This install's push token and the guid the server stored it under (null until registered). */
class DeviceRegistration(var token: String?, var remoteGuid: String?)
