/*
 * Relays camera-control commands and status notifications to every callback in a
 * RemoteCallbackList of ICameraControlAidlCallback. Each request becomes a Message that a Handler
 * processes later, on the thread whose Looper it was bound to. Callers pass one of the
 * MESSAGE_TYPE_ codes to sendMessageToCamera, optionally with a Bundle keyed by the BUNDLE_
 * constants. The handler then wraps a broadcast in beginBroadcast and finishBroadcast and calls
 * the matching interface method on each registered callback. Broadcasts started by this handler
 * run one at a time on that one thread. The callback list is shared state fixed at construction;
 * when it is null, sends are dropped with an error log.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback;

public class AidlCallbackList {
    /**
     * Set only by the constructor and left null when a null list is given; each send method checks
     * it before queuing a message for the handler.
     */
    RemoteCallbackList<ICameraControlAidlCallback> callbackList = null;

    /**
     * Message codes carried in Message.what. Each one selects a case in the handler below that
     * calls one interface method on every callback. A code with no case goes to default and
     * broadcasts nothing.
     */
    static final int MESSAGE_TYPE_REQUEST_TERMINATE_CAMERA  = 10000;
    static final int MESSAGE_TYPE_REQUEST_TAKE_PICTURE      = 10001;
    static final int MESSAGE_TYPE_REQUEST_START_RECORDING   = 10002;
    static final int MESSAGE_TYPE_REQUEST_PAUSE_RECORDING   = 10003;
    static final int MESSAGE_TYPE_REQUEST_STOP_RECORDING    = 10004;
    static final int MESSAGE_TYPE_REQUEST_CURRENT_STATES    = 10005;
    static final int MESSAGE_TYPE_SET_LENS_STATE            = 10011;
    static final int MESSAGE_TYPE_SET_FLASH_STATE           = 10012;
    static final int MESSAGE_TYPE_SET_ZOOM_LEVEL            = 10013;
    static final int MESSAGE_TYPE_NOTIFY_PROVIDER_LAUNCHED  = 10014;
    static final int MESSAGE_TYPE_NOTIFY_PROVIDER_TERMINATED = 10015;
    static final int MESSAGE_TYPE_NOTIFY_CONTROLLER_APP_LAUNCHED  = 10016;
    static final int MESSAGE_TYPE_NOTIFY_CONTROLLER_APP_TERMINATED  = 10017;
    static final int MESSAGE_TYPE_NOTIFY_SUCCESS_MIRRORING  = 10018;
    static final int MESSAGE_TYPE_NOTIFY_CONTROLLER_WIDGET_LAUNCHED  = 10019;
    static final int MESSAGE_TYPE_NOTIFY_CONTROLLER_WIDGET_TERMINATED  = 10020;
    static final int MESSAGE_TYPE_SET_TIMER_STATE           = 10021;
    static final int MESSAGE_TYPE_SET_TOUCH_FOCUS           = 10022;
    static final int MESSAGE_TYPE_REQUEST_RESUME_RECORDING  = 10023;
    static final int MESSAGE_TYPE_REQUEST_SWITCH_TO_PHOTO   = 10024;
    static final int MESSAGE_TYPE_REQUEST_CANCEL_TIMER      = 10025;
    static final int MESSAGE_TYPE_REQUEST_START_BURST_MODE  = 10029;
    static final int MESSAGE_TYPE_REQUEST_STOP_BURST_MODE  = 10030;
    static final int MESSAGE_TYPE_NOTIFY_PROVIDER_VERSION = 10031;
    static final int MESSAGE_TYPE_REQ_ANGLE_CHANGE_EVENT = 10032;
    static final int MESSAGE_TYPE_NOTIFY_INCREASE_ZOOM_VALUE  = 10033;
    static final int MESSAGE_TYPE_NOTIFY_DECREASE_ZOOM_VALUE  = 10034;
    static final int MESSAGE_TYPE_REQ_STOP_SINGLE_TAKE_CAPTURE  = 10035;
    static final int MESSAGE_TYPE_REQ_STOP_AND_SWITCH_TO_PHOTO  = 10036;
    static final int MESSAGE_TYPE_IS_PHONE_STORAGE_AVAILABLE  = 10037;

    /**
     * Bundle keys the handler reads for cases that carry a value. Lens, flash and timer states,
     * the device name and the provider version are read as strings. Zoom level and touch
     * coordinates are read as doubles, and the angle-change event as an int. The sender must store
     * each value with the matching type, because a Bundle lookup of the wrong type returns the
     * default instead.
     */
    static final String BUNDLE_KEY_LENS_STATE = "lens-state";
    static final String BUNDLE_KEY_FLASH_STATE = "flash-state";
    static final String BUNDLE_KEY_ZOOM_LEVEL = "zoom-level";
    static final String BUNDLE_KEY_DEVICE_NAME = "device-name";
    static final String BUNDLE_KEY_PROVIDER_VERSION = "provider-version";
    static final String BUNDLE_REQ_ANGLE_CHANGE_EVENT = "request-angle-change-event";
    static final String BUNDLE_KEY_TIMER_STATE = "timer-state";
    static final String BUNDLE_KEY_TOUCH_X = "touch-x";
    static final String BUNDLE_KEY_TOUCH_Y = "touch-y";

    /**
     * Built during construction with no Looper argument, so it binds to the constructing thread's
     * Looper, and constructing this class on a thread without a prepared Looper throws. Every
     * callback call therefore happens on that thread, in the order messages were sent, after
     * sendMessageToCamera has already returned.
     */
    private Handler handlerForAidlCallbackList = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // beginBroadcast snapshots the registered callbacks and returns how many there are.
            // getBroadcastItem is valid only for indexes 0 to that count minus one, and only until
            // finishBroadcast at the end. With zero registered callbacks, every loop below runs
            // zero times.
            int beginBroadcast = callbackList.beginBroadcast();
            Debug.logd(new Exception(), "callbackList.beginBroadcast() = " + beginBroadcast);

            // Every case follows one pattern: loop over the snapshot, call one method per
            // callback, and catch RemoteException per callback. A failing or dead remote process
            // is logged, and the remaining callbacks still get the call.
            switch (msg.what) {
            case MESSAGE_TYPE_REQUEST_TERMINATE_CAMERA:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestCameraTerminate();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MESSAGE_TYPE_REQUEST_TAKE_PICTURE:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestTakePicture();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MESSAGE_TYPE_REQUEST_START_RECORDING:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestStartRecording();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MESSAGE_TYPE_REQUEST_PAUSE_RECORDING:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestPauseRecording();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MESSAGE_TYPE_REQUEST_STOP_RECORDING:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestStopRecording();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case MESSAGE_TYPE_REQUEST_CURRENT_STATES:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).requestCurrentStates();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MESSAGE_TYPE_SET_LENS_STATE:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        // msg.getData lazily creates an empty Bundle when none was attached, so
                        // the else branch also runs for a send without data. A missing key then
                        // yields a null string, which is forwarded as setLensState(null). The
                        // Bundle is fetched again on each pass, but it is the same object every
                        // time.
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            Debug.loge(new Exception(), "Bundle data is not existed.");
                        } else {
                            String lensState = bundle.getString(BUNDLE_KEY_LENS_STATE);

                            Debug.loge(new Exception(), lensState + "");
                            callbackList.getBroadcastItem(i).setLensState(lensState);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MESSAGE_TYPE_SET_FLASH_STATE:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            Debug.loge(new Exception(), "Bundle data is not existed.");
                        } else {
                            String flashState = bundle.getString(BUNDLE_KEY_FLASH_STATE);

                            Debug.loge(new Exception(), flashState + "");
                            callbackList.getBroadcastItem(i).setFlashState(flashState);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MESSAGE_TYPE_SET_ZOOM_LEVEL:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            Debug.loge(new Exception(), "Bundle data is not existed.");
                        } else {
                            // getDouble returns 0.0 when the key is absent. So
                            // sendMessageToCamera(MESSAGE_TYPE_SET_ZOOM_LEVEL) with no Bundle
                            // reaches every callback as setZoomLevel(0.0). With a Bundle holding
                            // zoom-level 2.5, each callback receives 2.5.
                            double d = bundle.getDouble(BUNDLE_KEY_ZOOM_LEVEL);

                            Debug.logd(new Exception(), d + "");
                            callbackList.getBroadcastItem(i).setZoomLevel(d);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The provider, controller-app and widget lifecycle cases from here carry no payload
            // and only forward the event to each callback.
            case MESSAGE_TYPE_NOTIFY_PROVIDER_LAUNCHED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyProviderLaunched();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case MESSAGE_TYPE_NOTIFY_PROVIDER_TERMINATED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyProviderTerminated();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case MESSAGE_TYPE_NOTIFY_CONTROLLER_APP_LAUNCHED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyControllerAppLaunched();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case MESSAGE_TYPE_NOTIFY_CONTROLLER_APP_TERMINATED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyControllerAppTerminated();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case MESSAGE_TYPE_NOTIFY_CONTROLLER_WIDGET_LAUNCHED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyControllerWidgetLaunched();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case MESSAGE_TYPE_NOTIFY_CONTROLLER_WIDGET_TERMINATED:
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        callbackList.getBroadcastItem(i).notifyControllerWidgetTerminated();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                 break;
            case MESSAGE_TYPE_NOTIFY_SUCCESS_MIRRORING:
                // Forwards the string stored under device-name to each callback; an absent key
                // sends null.
                for (int i = 0; i < beginBroadcast; i++) {
                    try {
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            Debug.loge(new Exception(), "Bundle data for device name is not existed.");
                        } else {
                            String deviceName = bundle.getString(BUNDLE_KEY_DEVICE_NAME);

                            Debug.logd(new Exception(), deviceName + "");
                            callbackList.getBroadcastItem(i).notifySuccessMirroring(deviceName);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                 }
                 break;

                // Same shape as the mirroring case. The string under provider-version is passed
                // through unchanged, or null when the key is absent.
                case MESSAGE_TYPE_NOTIFY_PROVIDER_VERSION:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            Bundle bundle = msg.getData();
                            if (bundle == null) {
                                Debug.loge(new Exception(), "Bundle data for device name is not existed.");
                            } else {
                                String providerVersion = bundle.getString(BUNDLE_KEY_PROVIDER_VERSION);
                                Debug.logd(new Exception(), "maven : "+providerVersion);
                                callbackList.getBroadcastItem(i).notifyProviderVersion(providerVersion);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                     }
                     break;

                // Timer state arrives as a string under timer-state and is passed through as is,
                // with null when the key is missing.
                case MESSAGE_TYPE_SET_TIMER_STATE:
                  for (int i = 0; i < beginBroadcast; i++) {
                      try {
                          Bundle bundle = msg.getData();
                          if (bundle == null) {
                              Debug.loge(new Exception(), "Bundle data is not existed.");
                          } else {
                              String timerState = bundle.getString(BUNDLE_KEY_TIMER_STATE);

                              Debug.loge(new Exception(), timerState + "");
                              callbackList.getBroadcastItem(i).setTimerState(timerState);
                          }
                      } catch (RemoteException e) {
                          e.printStackTrace();
                      }
                  }
                  break;

                case MESSAGE_TYPE_SET_TOUCH_FOCUS:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            Bundle bundle = msg.getData();
                            if (bundle == null) {
                                Debug.loge(new Exception(), "Bundle data is not existed.");
                            } else {
                                // Both coordinates default to 0.0 when their keys are absent, so a
                                // sender that sets only touch-x = 0.4 produces setTouchFocus(0.4f,
                                // 0.0f).
                                double touchFocusX = bundle.getDouble(BUNDLE_KEY_TOUCH_X);

                                Debug.logd(new Exception(), touchFocusX + "");
                                double touchFocusY = bundle.getDouble(BUNDLE_KEY_TOUCH_Y);
                                Debug.logd(new Exception(), touchFocusY + "");
                                // The doubles are narrowed to float for the interface call, so any
                                // precision beyond float is lost. Magnitudes above Float.MAX_VALUE
                                // become infinity.
                                callbackList.getBroadcastItem(i).setTouchFocus((float) touchFocusX, (float) touchFocusY);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The recording, photo-switch, timer-cancel and burst-mode requests below carry no
                // data; each one is a single call per callback.
                case MESSAGE_TYPE_REQUEST_RESUME_RECORDING:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            callbackList.getBroadcastItem(i).requestResumeRecording();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MESSAGE_TYPE_REQUEST_SWITCH_TO_PHOTO:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            callbackList.getBroadcastItem(i).requestSwitchToPhoto();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MESSAGE_TYPE_REQUEST_CANCEL_TIMER:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            callbackList.getBroadcastItem(i).requestCancelTimer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MESSAGE_TYPE_REQUEST_START_BURST_MODE:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            callbackList.getBroadcastItem(i).requestBurstModeStart();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                  case MESSAGE_TYPE_REQUEST_STOP_BURST_MODE:
                    for (int i = 0; i < beginBroadcast; i++) {
                        try {
                            callbackList.getBroadcastItem(i).requestBurstModeStop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MESSAGE_TYPE_REQ_ANGLE_CHANGE_EVENT:
                      for (int i = 0; i < beginBroadcast; i++) {
                          try {
                              Bundle bundle = msg.getData();
                              if (bundle == null) {
                                  Debug.loge(new Exception(), "Bundle data is not existed.");
                              } else {
                                  // getInt returns 0 when the key is missing, so a send without
                                  // request-angle-change-event forwards
                                  // requestAngleChangeEvent(0).
                                  int angleChangeEvent = bundle.getInt(BUNDLE_REQ_ANGLE_CHANGE_EVENT);
                                  Debug.logd(new Exception(), angleChangeEvent + "");
                                  callbackList.getBroadcastItem(i).requestAngleChangeEvent(angleChangeEvent);
                              }
                          } catch (RemoteException e) {
                              e.printStackTrace();
                          }
                       }
                       break;

                // These two cases carry no level. Unlike MESSAGE_TYPE_SET_ZOOM_LEVEL, which passes
                // an absolute value, they only ask each callback to increase or decrease its zoom
                // value.
                case MESSAGE_TYPE_NOTIFY_INCREASE_ZOOM_VALUE:
                     for (int i = 0; i < beginBroadcast; i++) {
                         try {
                             callbackList.getBroadcastItem(i).increaseZoomValue();
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                      }
                      break;

                case MESSAGE_TYPE_NOTIFY_DECREASE_ZOOM_VALUE:
                       for (int i = 0; i < beginBroadcast; i++) {
                           try {
                               callbackList.getBroadcastItem(i).decreaseZoomValue();
                           } catch (RemoteException e) {
                               e.printStackTrace();
                           }
                        }
                        break;

                case MESSAGE_TYPE_REQ_STOP_SINGLE_TAKE_CAPTURE:
                       for (int i = 0; i < beginBroadcast; i++) {
                           try {
                               callbackList.getBroadcastItem(i).requestStopCapture();
                           } catch (RemoteException e) {
                               e.printStackTrace();
                           }
                        }
                        break;

                case MESSAGE_TYPE_REQ_STOP_AND_SWITCH_TO_PHOTO:
                         for (int i = 0; i < beginBroadcast; i++) {
                             try {
                                 callbackList.getBroadcastItem(i).requestStopAndSwitchToPhoto();
                             } catch (RemoteException e) {
                                 e.printStackTrace();
                             }
                          }
                          break;

                // The call is made once per callback. This class passes nothing back to whoever
                // sent the message.
                case MESSAGE_TYPE_IS_PHONE_STORAGE_AVAILABLE:
                         for (int i = 0; i < beginBroadcast; i++) {
                             try {
                                 callbackList.getBroadcastItem(i).isPhoneStorageAvailable();
                             } catch (RemoteException e) {
                                 e.printStackTrace();
                             }
                          }
                          break;

            // Unknown codes still go through beginBroadcast and finishBroadcast but call no
            // callback.
            default:
                break;
            }

            // Must follow every beginBroadcast so the next message can start its own broadcast,
            // because RemoteCallbackList throws when beginBroadcast is called while a previous
            // broadcast is unfinished.
            callbackList.finishBroadcast();
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler, so all the work is done here.
            return false;
        }
    });

    /**
     * The field initializer above runs before this body, so the handler is already bound to this
     * thread, and the logged thread id identifies it. This class never registers or unregisters
     * callbacks; it only broadcasts through whatever list the caller supplies.
     */
    public AidlCallbackList(RemoteCallbackList<ICameraControlAidlCallback> inputCallbackList) {
        Debug.logd(new Exception(), "" + Thread.currentThread().getId());
        // A null list is not fatal. The field stays null, and each later send logs an error and
        // returns without queuing anything.
        if (inputCallbackList == null) {
            Debug.loge(new Exception(), "Handle of AIDL callback list is not existed.");
        } else {
            callbackList = inputCallbackList;
        }
    }

    /**
     * Queues a command without data; message should be one of the MESSAGE_TYPE_ constants. The
     * method returns at once, and the callbacks run later on the handler thread. A code that
     * expects a payload, sent this way, gets the defaults from an empty Bundle.
     */
    public void sendMessageToCamera(int message) {
        Debug.logd(new Exception(), "");
        if (callbackList == null) {
            Debug.loge(new Exception(), "Handle of AIDL callback list is not existed, So it is not possible to call camera side interface.");
            return;
        }

        // A fresh Message per call with only what set; on this path the handler reads nothing else
        // from it.
        Message msg = new Message();
        msg.what = message;
        handlerForAidlCallbackList.sendMessage(msg);
    }

    /**
     * Queues a command with data for the handler to read. A null input leaves the Message without
     * data, which the handler treats like missing keys: null strings, 0.0 or 0. For example, a
     * Bundle with touch-x 0.25 and touch-y 0.75 sent as MESSAGE_TYPE_SET_TOUCH_FOCUS reaches each
     * callback as setTouchFocus(0.25f, 0.75f).
     */
    public void sendMessageToCamera(int message, Bundle input) {
        Debug.logd(new Exception(), "");
        if (callbackList == null) {
            Debug.loge(new Exception(), "Handle of AIDL callback list is not existed, So it is not possible to call camera side interface.");
            return;
        }

        Message msg = new Message();
        msg.what = message;
        // Skipping setData for null keeps the Message without an attached Bundle, so the handler
        // later falls back to an empty one from getData.
        if (input != null) {
            msg.setData(input);
        }

        handlerForAidlCallbackList.sendMessage(msg);
    }


}
