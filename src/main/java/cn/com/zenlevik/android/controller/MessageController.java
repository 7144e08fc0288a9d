package cn.com.zenlevik.android.controller;

import android.widget.Toast;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChatActivity;
import cn.com.zenlevik.android.activitys.MainFriendActivity;
import cn.com.zenlevik.android.activitys.MainSessionListActivity;
import cn.com.zenlevik.android.activitys.ViewControlActivity;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.IMessageDao;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructChatRoomMsg;
import cn.com.zenlevik.android.engine.StructImage;
import cn.com.zenlevik.android.engine.StructNotice;
import cn.com.zenlevik.android.engine.StructParamMessage;
import cn.com.zenlevik.android.engine.StructUrl;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.ImageInfo;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.PocMessageListener;

import java.util.List;

/**
 * This Controller class construct all message related operation
 */

public class MessageController {
	/**
	 * These values are compared against the accept field of a sent event in eventMessageSent.
	 */
	static final int	UI_MESSAGE_FLAG_OFFLINE							        = 1;
	static final int	UI_MESSAGE_FLAG_NDN							            = 3;
	static final int	UI_MESSAGE_FLAG_SEND_FAST						        = 4;
	static final int	UI_MESSAGE_FLAG_RECV_BUSY						        = 5;
	static final int	UI_MESSAGE_FLAG_MEDIA_TYPE_UNSUPPORT	        = 6;
	
	static final String	iUploadImageType										= "jpg";
	static final String	iUploadImageUrl											= "http://data.imageserver.example:4180/image/f_upload.jsp";

	/**
	 * Only one listener exists at a time. Setting a new one replaces the old one, and null turns
	 * all UI callbacks off.
	 */
	private static PocMessageListener		messageListener				= null;

	private static DataSet	dataSet				            = DataSet.getInstance();
	
	public static boolean recvChannelImage         = true;
	/**
	 * To set callback listener
	 * 
	 * @param listener
	 *          new callback listener
	 */
	public static void SetMessageListener(PocMessageListener listener) {
		messageListener = listener;
	}

	/**
	 * To save a message object into local database
	 * 
	 * @param iMessage
	 *          message object
	 */
	private static void messageDbSave(final IMessage iMessage) {
		// Database errors are logged and swallowed, so callers cannot tell whether the save
		// happened.
		try {
			IMessageDao imDao = IMessageDao.getInstance(Util.getContext());
			imDao.addMesssage(iMessage);
		} catch (Exception e) {
			Log.i(MessageController.class, "messageDbSave-->erroe" + e.toString());
		}
	}

	/**
	 * To update a message object in local database
	 * 
	 * @param iMessage
	 *          message object
	 */
	private static void messageDbUpdate(final IMessage iMessage) {
		try {
			IMessageDao imDao = IMessageDao.getInstance(Util.getContext());
			imDao.updateMessage(iMessage);
		} catch (Exception e) {
			Log.i(MessageController.class, "messageDbUpdate-->erroe" + e.toString());
		}
	}

	/**
	 * To delete message records from local database by a given session code
	 * 
	 * @param sessionCode
	 *          given session code
	 */
	public static void messageDbDeleteBySessionCode(final String sessionCode) {
		try {
			IMessageDao imDao = IMessageDao.getInstance(Util.getContext());
			imDao.deleteMessageBySessionCode(sessionCode);
		} catch (Exception e) {
			Log.i(MessageController.class, "messageDbDeleteBySessionCode-->erroe" + e.toString());
		}
	}

	/**
	 * To delete a message record from local database by a given message code
	 * 
	 * @param messageCode
	 *          given message code
	 */
	public static void messageDbDeleteByMessageCode(final String messageCode) {
		try {
			IMessageDao imDao = IMessageDao.getInstance(Util.getContext());
			imDao.deleteMessageByMessageCode(messageCode);
		} catch (Exception e) {
			Log.i(MessageController.class, "messageDbDeleteByMessageCode-->erroe" + e.toString());
		}
	}

	/**
	 * 
	 * To get a chat message in a session by a given message code
	 * 
	 * @param session
	 *          a given session object
	 * @param messageCode
	 *          given message code
	 * @return found message
	 */
	public static IMessage getMessageByMessageCode(Session session, String messageCode) {
		IMessage msg = null;
		if (session != null) {
			List<IMessage> msgs = session.getMessages();
			// Searches newest first and returns null when the session is null or no code matches.
			// Every message is expected to have a non-null code.
			for (int i = msgs.size() - 1; i >= 0; i--) {
				if (msgs.get(i).getMessageCode().equals(messageCode)) {
					msg = msgs.get(i);
					break;
				}
			}
		}
		return msg;
	}

	/**
	 * To generate a message and save it into local database
	 * 
	 * @param session
	 *          session of the message
	 * @param messageType
	 *          type of the message
	 * @param from
	 *          sender contact of the message
	 * @param to
	 *          receiver contact of the message
	 * @param body
	 *          content of the message
	 * @return generated message object
	 */
	public static IMessage messageGenerate(Session session, int messageType, Contact from, Contact to, String body) {
		return messageGenerate(session, messageType, from, to, body, null, null);
	}

	/**
	 * To generate a message and save it into local database
	 * 
	 * @param session
	 *          session of the message
	 * @param messageType
	 *          type of the message
	 * @param from
	 *          sender contact of the message
	 * @param to
	 *          receiver contact of the message
	 * @param body
	 *          content of the message
	 * @param dt_date
	 *          date of the message
	 * @param dt_time
	 *          time of the message
	 * @return generated message object
	 */
	public static IMessage messageGenerate(Session session, int messageType, Contact from, Contact to, String body, String dt_date, String dt_time) {
		IMessage msg;
		List<IMessage> msgs = session.getMessages();
		String date = Util.isEmpty(dt_date) ? Util.getDate() : dt_date;
		String time = Util.isEmpty(dt_time) ? Util.getTime() : dt_time;

		// Consecutive type-3 messages are collapsed: when the newest message in the session is
		// also type 3 with the same sender, receiver and date, its repeat counter is bumped and
		// its time refreshed instead of adding a row. The body is not changed. For example, three
		// such messages on one day leave one row whose repeat went up by two. The date compared is
		// the given dt_date, or today when it is empty.
		if (messageType == 3 
				&& msgs.size() > 0 
				&& msgs.get(msgs.size() - 1) != null
				&& msgs.get(msgs.size() - 1).getType() == 3
				&& msgs.get(msgs.size() - 1).getIpocidFrom().equals(from.getIpocId())
				&& msgs.get(msgs.size() - 1).getIpocidTo().equals(to.getIpocId())
				&& msgs.get(msgs.size() - 1).getDate().equals(date)) {
			msg = msgs.get(msgs.size() - 1);
			msg.setRepeat(msg.getRepeat() + 1);
			msg.setDate(date);
			msg.setTime(time);
			session.setMessages(msgs);
			messageDbUpdate(msg);
		} else {
			msg = new IMessage(session.getSessionCode(), messageType, from.getIpocId(), from.getDisplayName(), to.getIpocId(), to.getDisplayName(), body, time, date);
			// Only one type-8 message is kept per session. Every earlier type-8 message is removed
			// from memory and from the database before the new one is added. The index advances
			// only when nothing was removed, because remove(i) shifts the next element into slot
			// i.
			if (messageType == 8) {
				int i = 0;
				while (msgs.size() > 0) {
					if (msgs.get(i).getType() == 8) {
						messageDbDeleteByMessageCode(msgs.get(i).getMessageCode());
						msgs.remove(i);
					} else {
						i++;
					}
					if (i >= msgs.size()) {
						break;
					}
				}
				// An empty body falls back to the default invite text before the agree prompt is
				// appended, so the stored body never starts with the two line breaks alone.
				if (Util.isEmpty(msg.getBody())) {
				  msg.setBody(Util.getString(R.string.invite_friend));
				}
				msg.setBody(msg.getBody() + "\n\n" + Util.getString(R.string.invite_friend_agree));
				msgs.add(msg);
				session.setMessages(msgs);
				session.setFlag(true);
			} else if (messageType == 7) {
				int i = 0;
				while (msgs.size() > 0) {
					if (msgs.get(i).getType() == 7) {
						messageDbDeleteByMessageCode(msgs.get(i).getMessageCode());
						msgs.remove(i);
					} else {
						i++;
					}
					if (i >= msgs.size()) {
						break;
					}
				}
				msgs.add(msg);
				session.setMessages(msgs);
			} else {
				msgs.add(msg);
				session.setMessages(msgs);
			}
			// The row is written here, before callers set the state or image, so callers that
			// change the message afterwards must call messageDbUpdate to persist it.
			messageDbSave(msg);
		}
		return msg;
	}

	/**
	 * To send a new message
	 * 
	 * @param session
	 *          session of the message
	 * @param contact
	 *          receiver contact of the message
	 * @param body
	 *          content of the message
	 * @param msg_type
	 *          type of the message
	 * @param pic
	 *          content in binary, used in image message type
	 */
	public static void sendMessage(Session session, Contact contact, String body, int msg_type, byte[] pic) {
		sendMessage(session, contact, body, null, msg_type, pic);
	}

  /**
   * To send a new message
   * 
   * @param session
   *          session of the message
   * @param contact
   *          receiver contact of the message
   * @param body
   *          content of the message
   * @param bodyExtra
   *          content extra of the message
   * @param msg_type
   *          type of the message
   * @param pic
   *          content in binary, used in image message type
   */
  public static void sendMessage(Session session, Contact contact, String body, String bodyExtra, int msg_type, byte[] pic) {
    if (session != null) {
      if (msg_type == 5) {
        IMessage msg = messageGenerate(session, msg_type, dataSet.getUserInfo(), contact, Util.getString(R.string.type_image));
        msg.setImage(pic);
        msg.setState(6);
        ImageUploadToServer(pic, msg, session.getType());
      } else {
        IMessage msg = messageGenerate(session, msg_type, dataSet.getUserInfo(), contact, body);
        msg.setState(1);
        PocEngine.serviceMessageSend1to1(msg_type, msg.getMessageCode(), session.getSessionCode(), contact.getIpocId(), body, bodyExtra);
      }
    }
  }

	/**
	 * To send a new IPA text message
	 * 
	 * @param session
	 *          session of the message
	 * @param contact
	 *          receiver contact of the message
	 * @param body
	 *          content of the message
	 */
	public static void sendMessageIpa(Session session, Contact contact, String body) {
		if (contact.getType() != 0) {
			IMessage msg = messageGenerate(session, 3, dataSet.getUserInfo(), contact, Util.getString(R.string.ipa_me_text));
			PocEngine.serviceMessageIpa(msg.getMessageCode(), session.getSessionCode(), contact.getIpocId(), body);
			msg.setState(2);
		}
	}

	/**
	 * IM interface, event on sending a message
	 * 
	 * @param isOk
	 *          whether message is sent successful
	 * @param message
	 *          param message sent
	 */
	public static void eventMessageSent(final boolean isOk, final StructParamMessage message) {
		try {
			if (message != null) {
			  Session s = dataSet.getSessionByCode(message.session_code);
			  if (!Util.isEmpty(message.m_code)) {
					Log.i(MessageController.class, "eventMessageSent SessionCode=" + message.session_code + " MessageCode=" + message.m_code);
					if (s != null && s.getMessages() != null) {
						for (int i = s.getMessages().size() - 1; i >= 0; i--) {
							Log.i(MessageController.class, "eventMessageSent MessageCode=" + s.getMessages().get(i).getMessageCode() + " State=" + s.getMessages().get(i).getState());
							// Only messages still in state 1 are matched, searching newest first.
							// A repeated or late sent event for a message already moved to 2 or 3
							// therefore changes nothing.
							if (s.getMessages().get(i).getState() == 1 && s.getMessages().get(i).getMessageCode() != null && s.getMessages().get(i).getMessageCode().equals(message.m_code)) {
								Log.i(MessageController.class, "eventMessageSent refresh message");
								s.getMessages().get(i).setState(isOk ? 2 : 3);
								s.getMessages().get(i).setDate(Util.getDate());
								s.getMessages().get(i).setTime(Util.getTime());
								messageDbUpdate(s.getMessages().get(i));
								if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(message.session_code)) {
									messageListener.OutgoingMessageSentEvent(isOk, s.getMessages().get(i));
								}
								// The offline toast is shown only when the sent message was found.
								// The other accept flags below are reported even when m_code is
								// empty or no message matched.
								if (message.accept == UI_MESSAGE_FLAG_OFFLINE && Util.getContext() != null) {
									Util.makeToast(Util.getContext(), Util.getString(R.string.offline_sms_send), Toast.LENGTH_LONG).show();
								}
								Util.vibrate(30);
								break;
							}
						}
					}
			  }

			  if (Util.getContext() != null) {
			    switch (message.accept) {
			      case UI_MESSAGE_FLAG_NDN:
			        Util.makeToast(Util.getContext(), Util.getString(R.string.dis_me_text), Toast.LENGTH_LONG).show();
			        break;
			      case UI_MESSAGE_FLAG_SEND_FAST:
			        Util.makeToast(Util.getContext(), Util.getString(R.string.dis_send_fast_text), Toast.LENGTH_LONG).show();
			        break;
			      case UI_MESSAGE_FLAG_RECV_BUSY:
			        Util.makeToast(Util.getContext(), Util.getString(R.string.dis_recv_busy_text), Toast.LENGTH_LONG).show();
			        break;
			      // Besides the tip, a plain type-1 text is sent back into the same session to the
			      // session's contact. That text goes through sendMessage and gets its own sent
			      // event later.
			      case UI_MESSAGE_FLAG_MEDIA_TYPE_UNSUPPORT:
			        Util.makeToast(Util.getContext(), Util.getString(R.string.dis_send_unsupport_message_tip), Toast.LENGTH_LONG).show();
			        Contact contact = dataSet.sessionContact(s);
			        sendMessage(s, contact, Util.getString(R.string.dis_send_unsupport_message_text), 1, null);
			        break;
			      default:
			        break;
			    }
			  }
			}
		} catch (Exception e) {
		}
	}

  /**
   * IM interface, event for receiving a message
   * 
   * @param isOk
   *          whether message is received successful
   * @param message
   *          param message received
   */
  public static void eventMessageRecv(final boolean isOk, final StructParamMessage message) {
    if (message != null) {
      int messageType = message.type;
      // Messages lacking a sender name or id are dropped without any trace.
      if (!Util.isEmpty(message.name) && !Util.isEmpty(message.ipocid)) {
        try {
          Contact c = dataSet.getContact(message.ipocid);
          // An unknown sender gets a temporary Contact built from the message fields, and it is
          // not added to the data set here.
          if (c == null) {
            c = new Contact();
            c.setPhoto(null);
            c.setIpocId(message.ipocid);
            c.setDisplayName(message.name);
            c.setPhotoId(message.photo);
          }
          Session s = dataSet.sessionListUpdate(0, message.session_code, c);
          IMessage msg = null;
          if (message.type == 5) {
            msg = messageGenerate(s, messageType, c, dataSet.getUserInfo(), Util.getString(R.string.type_image), message.dt_date, message.dt_time);
            msg.setImageUri(message.message);
            ImageDownloadFromServer(message.message, msg, s.getType());
            msg.setState(5);
          } else if (message.type == 6) {
            msg = messageGenerate(s, messageType, c, dataSet.getUserInfo(), Util.getString(R.string.type_record), message.dt_date, message.dt_time);
            msg.setImageUri(message.message);
            // For type 6 the extra field carries the record length as a decimal string, as
            // produced by recordMessageSend. A non-numeric value throws, and the outer catch drops
            // the rest of this event.
            msg.setImageLength(!Util.isEmpty(message.messageExtra) ? Integer.parseInt(message.messageExtra) : 0);
            msg.setState(8);
          } else {
            msg = messageGenerate(s, messageType, c, dataSet.getUserInfo(), message.message, message.dt_date, message.dt_time);
            msg.setState(2);
          }
          // messageGenerate already saved the row, so this update is what persists the state just
          // set above.
          messageDbUpdate(msg);
          // The message counts as read only when the listener is showing this very session.
          // Otherwise the unread count, notification and sound apply.
          if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(message.session_code)) {
            messageListener.IncomingMessageEvent(msg);
          } else {
            s.setMessageUnreadCount(s.getMessageUnreadCount() + 1);
            if (Util.getContext() != null) {
              String unRead = Util.getString(R.string.unread_sms_count).replace("{unread}", s.getMessageUnreadCount() + "");
              if (ViewControlActivity.getInstance() != null) {
                ViewControlActivity.getInstance().currentIndex = 3;
                MainFriendActivity.getInstance().isToMove = MainFriendActivity.getInstance().getCurrentSelectPage() == 0 ? true : false;
                ViewControlActivity.getInstance().doRestart();
              }
              Util.showNotification(234881025
                  , Util.getContext()
                  , ChatActivity.class
                  , message.name
                  , unRead
                  , Util.getString(R.string.ipoc_msg_incoming) + msg.getBody()
                  , s.getSessionCode());
            }
            
            // The type-8 sound is suppressed while a channel is connected, so it does not play
            // over the active channel.
            if (messageType == 8) {
            	if (dataSet.getConnectedChannel() == null) {
                Util.startSound(3, R.raw.sound_welcome);
              } else {
                Log.i(MessageController.class, "have a session is connected, so null sound");
              }
            } else {
              Util.startSound(0, R.raw.sound_message);
            }
          }
          dataSet.sessionListUpdateToDB(s);


          if (MainSessionListActivity.getInstance() != null) {
            MainSessionListActivity.getInstance().refreshSessionList();
          }
        } catch (Exception e) {
          Log.i(MessageController.class, "eventMessageRecv--->error-->" + e.toString());
        }
      }
    }
  }

	/**
	 * IM interface, event on bring a server event push to a direct message
	 * 
	 * @param notices
	 *          server event push
	 */
	public static void eventReciveNoticeToMessage(StructNotice notices) {
		// Each notice becomes a separate type-2 message in the one-to-one session with the UA
		// contact, or with the fixed id when that contact is absent. Each one therefore triggers
		// its own notification and sound.
		if (notices != null && notices.messages != null && notices.messages.length > 0) {
			for (int i = 0; i < notices.messages.length; i++) {
				Contact ct = dataSet.getContactUA();
				StructParamMessage message = new StructParamMessage();
				if (ct != null) {
					message.ipocid = ct.getIpocId();
				} else {
					message.ipocid = "110010";
				}
				String name = Util.getString(R.string.notice);
				message.name = name;
				message.session_code = PocEngine.serviceGetSessionCode1to1(message.ipocid);
				message.message = notices.messages[i].message;
				message.dt_date = Util.getDateFormatted(notices.messages[i].dt_date);
				message.dt_time = notices.messages[i].dt_time;
				message.type = 2;
				eventMessageRecv(true, message);
			}
		}
	}

	/**
	 * IM interface, event on bring receiving a list of new message from server
	 * and add to UI view
	 * 
	 * @param isOk
	 *          whether receiving message successful
	 * @param notices
	 *          notices list
	 */
	public static void eventReciveMessageListToMessage(final boolean isOk, final StructNotice notices) {
		if (isOk && notices != null && notices.messages != null && notices.messages.length > 0) {
			for (int i = 0; i < notices.messages.length; i++) {
				// Type-8 entries go to the contact invite flow instead of a chat message. Entries
				// with type zero or below, or without a sender id, are skipped.
				if (notices.messages[i].type == 8) {
					ContactController.eventContactInvite(notices.messages[i]);
				} else if (notices.messages[i].type > 0) {
					StructParamMessage message = new StructParamMessage();
					if (notices.messages[i].ipocid != null) {
						message.ipocid = notices.messages[i].ipocid;
						message.name = notices.messages[i].name;
						message.photo = notices.messages[i].photo;
						message.session_code = PocEngine.serviceGetSessionCode1to1(message.ipocid);
						message.message = notices.messages[i].message;
						message.messageExtra = notices.messages[i].messageExtra;
						message.dt_date = Util.getDateFormatted(notices.messages[i].dt_date);
						message.dt_time = notices.messages[i].dt_time;
						message.type = notices.messages[i].type;
						eventMessageRecv(true, message);
					}
				}
			}
		}
	}

	/**
	 * IM interface, event on bring receiving a black notice from server and add
	 * to UI view
	 * 
	 * @param systemNotice message
	 */
	public static void eventReciveChatBlackToMessage(StructParamMessage systemNotice) {
		// A black notice is delivered as a type-2 message in the same session as server notices,
		// without date or time, so the current time is used.
		if (systemNotice != null && systemNotice.message != null) {
			Contact ct = dataSet.getContactUA();
			StructParamMessage message = new StructParamMessage();
			if (ct != null) {
				message.ipocid = ct.getIpocId();
			} else {
				message.ipocid = "110010";
			}
			String name = Util.getString(R.string.notice);
			message.name = name;
			message.session_code = PocEngine.serviceGetSessionCode1to1(message.ipocid);
			message.message = systemNotice.message;
			message.type = 2;
			eventMessageRecv(true, message);
		}
	}

	/**
	 * IM interface, to upload image to server
	 * 
	 * @param buf
	 *          image content in buffer
	 * @param iMessage
	 *          iMessage object
	 * @param sessionType
	 *          session type
	 */
	public static void ImageUploadToServer(byte[] buf, IMessage iMessage, int sessionType) {
		// The engine fills id[0]. That id is the key under which the ImageInfo is later found by
		// eventImageUpload. A null buffer registers nothing, and the message keeps its current
		// state.
		if (buf != null) {
			int[] id = new int[1];
			PocEngine.serviceImageUpload(id, iUploadImageUrl, iUploadImageType, buf, buf.length);
			dataSet.addImageInfo(new ImageInfo(id[0], sessionType, iMessage));
		}
	}

	/**
	 * IM interface, to download a image from server
	 * 
	 * @param url
	 *          image resource url
	 * @param iMessage
	 *          iMessage object
	 * @param sessionType
	 *          session type
	 */
	public static void ImageDownloadFromServer(String url, IMessage iMessage, int sessionType) {
		int[] id = new int[1];
		PocEngine.serviceImageDownload(id, url);
		dataSet.addImageInfo(new ImageInfo(id[0], sessionType, iMessage));
	}

	/**
	 * IM interface, event on image uploaded to server, call back handler
	 * 
	 * @param isOK
	 *          whether upload is successful
	 * @param url
	 *          image url result on server if upload successful
	 */
	public static void eventImageUpload(boolean isOK, StructUrl url) {
		if (url != null) {
			// ImageInfo entries are keyed by the request id as a decimal string, matching how they
			// were registered.
			ImageInfo info = (ImageInfo)dataSet.getImageInfo().get(url.id + "");
			if (info != null) {
				IMessage msg = info.getiMessage();
				if (isOK) {
					// A one-to-one image is sent only now, in state 1, so that eventMessageSent
					// can later match it. A chat-room image goes straight to state 2 because
					// chat-room sends get no per-message sent event in this class.
					if (info.getSessionType() == 0) {
						msg.setState(1);
						PocEngine.serviceMessageSend1to1(msg.getType(), msg.getMessageCode(), msg.getSessionCode(), msg.getIpocidTo(), url.url, null);
					} else if (info.getSessionType() == 3) {
						msg.setState(2);
						PocEngine.serviceChatRoomMessageSend(msg.getSessionCode(), url.url, msg.getType());
					}
					Log.e(MessageController.class, "eventImageUpload__ msg_state=" + msg.getState());
					IOoperate iOoperate = new IOoperate(Util.getContext());
					// The local copy is written under the server file name, and the URI is
					// switched to that name.
					iOoperate.imageWrite(url.fileName, msg.getImage());
					msg.setImageUri(url.fileName);
				} else {
					msg.setState(3);
				}
				// Only one-to-one messages are persisted, since chat-room messages from
				// generateChatMessage never reach the database.
				if (info.getSessionType() == 0) {
					messageDbUpdate(msg);
				}
				// The pending entry is removed on success and on failure alike.
				dataSet.getImageInfo().remove(info.getId() + "");

				if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
					messageListener.OutgoingMessageSentEvent(isOK, null);
				}
			}
		}
	}

	/**
	 * 
	 * IM interface, event for downloading image from server, call back handler
	 * 
	 * @param isOk
	 *          whether downloading successful
	 * @param image
	 *          image result
	 */
	public static void eventImageDownLoad(boolean isOk, StructImage image) {
		if (image != null) {
			ImageInfo info = (ImageInfo)dataSet.getImageInfo().get(image.id + "");
			if (info != null) {
				IMessage msg = info.getiMessage();
				// For one-to-one sessions the message is looked up again in the session by its
				// image URI, and that object is updated. If the session or message is gone, this
				// returns before the pending entry is removed.
				if (info.getSessionType() == 0) {
					String url = msg.getImageUri();
					Session s = dataSet.getSessionByCode(msg.getSessionCode());
					if (s == null) {
						return;
					}
					msg = s.getMessageByImageUrl(url);
					if (msg == null) {
						return;
					}
				}
				if (isOk) {
					msg.setImage(image.buf);
					msg.setState(2);
					IOoperate iOoperate = new IOoperate(Util.getContext());
					iOoperate.imageWrite(image.fileName, msg.getImage());
					msg.setImageUri(image.fileName);
				} else {
					msg.setState(3);
				}
				if (info.getSessionType() == 0) {
					messageDbUpdate(msg);
				}
				dataSet.getImageInfo().remove(info.getId() + "");

				if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
					messageListener.IncomingMessageEvent(null);
				}
			}
		}
	}

	/**
	 * IM interface, to send a multi message to all members of a chat session
	 * @param session session object 
	 * @param body body of a message
	 * @param msg_type message type
	 * @param pic binary content of a image if message type is image
	 * @return always an empty string
	 */
	public static String sendChatMessage(Session session, String body, int msg_type, byte[] pic) {
		if (session != null) {
			switch (msg_type) {
			// An image returns early. The chat-room send happens in eventImageUpload once the
			// server URL is known.
			case 5:
				IMessage msg = generateChatMessage(session, Util.getString(R.string.type_image), dataSet.getUserInfo(), msg_type, pic, 6);
				ImageUploadToServer(pic, msg, session.getType());
				return "";
			// Types 4 and 9 are sent without adding a local message.
			case 4:
			case 9:
				break;
			default:
				generateChatMessage(session, body, dataSet.getUserInfo(), msg_type, pic, 2);
				break;
			}
			PocEngine.serviceChatRoomMessageSend(session.getSessionCode(), body, msg_type);
		}
		return "";
	}

	/**
	 * To generate a chat message and add it to the session, keeping at most a
	 * limited number of messages in memory
	 * @param session session object
	 * @param body body of a message
	 * @param from contact that sends the new message
	 * @param messageType type of a message
	 * @param pic binary content of a image if message type is image
	 * @param state state of the message
	 * @return generated message object
	 */
	private static IMessage generateChatMessage(Session session, String body, Contact from, int messageType, byte[] pic, int state) {
		IMessage msg;
		List<IMessage> msgs = session.getMessages();
		// The in-memory list is capped by dropping the oldest message before adding, so it holds
		// at most 51 messages. For example, 51 become 50 and then 51 again. Nothing here touches
		// the database.
		if (msgs.size() > 50) {
			msgs.remove(0);
		}
		String date = Util.getDate();
		String time = Util.getTime();
		msg = new IMessage(session.getSessionCode(), messageType, from.getIpocId(), from.getDisplayName(), null, null, body, time, date);
		msg.setImage(pic);
		msg.setState(state);
		msgs.add(msg);
		return msg;
	}

	/**
	 * IM interface, event on receiving a chat message, notify to message listener
	 * callback
	 * @param sessionCode session code of the message
	 * @param msg content of the new message
	 */
	public static void eventChatMessageRecv(String sessionCode, StructChatRoomMsg msg) {
		try {
			Session s = dataSet.getSessionByCode(sessionCode);
			if (s != null) {
				Channel channel = dataSet.getChannelByCmId(sessionCode);
				if (msg != null && channel != null) {
					// The sender defaults to a placeholder Contact made from the id alone. It is
					// replaced by the channel member with the same id when one exists.
					Contact ct = new Contact(msg.ipocid, msg.ipocid);
					do {
						if (channel.MembersGet() != null) {
						for (Contact c : channel.MembersGet()) {
							if (c.getIpocId().equals(ct.getIpocId())) {
								ct = c;
								break;
							}
						}
						}
					} while (false);
					IMessage message = null;
					// For type 4, msgData is a number whose value minus one is passed to the
					// listener. For example, "3" gives 2. A non-numeric value is swallowed by the
					// outer catch.
					if (msg.msgType == 4) {
						if (messageListener != null) {
							messageListener.ChannelActionMsgEvent(ct, Integer.parseInt(msg.msgData) - 1);
						}
					} else {
						if (msg.msgType == 5) {
							message = generateChatMessage(s, Util.getString(R.string.type_image), ct, msg.msgType, null, 5);
							message.setImageUri(msg.msgData);
							// When the channel has isSetHungPicture set, the image is not
							// downloaded and the message is marked 3 at once.
							if (!channel.isSetHungPicture()) {
								ImageDownloadFromServer(msg.msgData, message, s.getType());
							} else {
								message.setState(3);
							}
						} else if (msg.msgType == 9) {
							if (messageListener != null) {
								message = new IMessage(sessionCode, msg.msgType, null, null, null, null, msg.msgData, null, null);
								messageListener.IcomingMessageExpressEvent(message);
								return;
							}
						} else {
							message = generateChatMessage(s, msg.msgData, ct, msg.msgType, null, 2);
						}
						if (message != null) {
							message.setIpocidType(ct.getIpocidType());
						}
						if (messageListener != null) {
							messageListener.IncomingMessageEvent(message);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * To mark a received record message as played
	 * 
	 * @param session
	 *          session of the message
	 * @param messageCode
	 *          unique code of the message
	 */
	public static void recordMessagePlay(Session session, String messageCode) {
		IMessage msg = getMessageByMessageCode(session, messageCode);
		// Only received messages not yet in state 2 are marked. The sender's own records are never
		// changed here.
		if (msg != null && msg.getState() != 2 && !msg.getIpocidFrom().equals(dataSet.getMyIpocId())) {
			msg.setState(2);
			messageDbUpdate(msg);
		}
	}

	/**
	 * To create a new record message into recording
	 * 
	 * @param session
	 *          session of the record
	 * @param contact
	 *          contact of the session
	 * @return message code of the new record message
	 */
	public static String recordMessageStart(Session session, Contact contact) {
		IMessage msg;
		msg = messageGenerate(session, 6, dataSet.getUserInfo(), contact, Util.getString(R.string.type_record));
		msg.setState(7);
		// The message code stands in as the record's URI until recordMessageSend replaces it with
		// the server resource id.
		msg.setImageUri(msg.getMessageCode());
		if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
			messageListener.OutgoingMessageSentEvent(true, msg);
		}
		// The returned code is the handle that recordMessageStop, recordMessageSend and
		// recordMessageRemove use to find this message.
		return msg.getMessageCode();
	}

	/**
	 * To stop recording a record message
	 * 
	 * @param session
	 *          session of the record
	 * @param contact
	 *          contact of the session
	 * @param messageCode
	 *          message code
	 * @param recordLen
	 *          record message length
	 */
	public static void recordMessageStop(Session session, Contact contact, String messageCode, int recordLen) {
		IMessage msg = getMessageByMessageCode(session, messageCode);
		if (msg != null) {
			// The new state and length stay in memory only. They reach the database with the
			// update in recordMessageSend.
			msg.setState(6);
			msg.setImageLength(recordLen);
			if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
				messageListener.OutgoingMessageSentEvent(true, msg);
			}
		}
	}

	/**
	 * To remove a new record that is just generated
	 * 
	 * @param session
	 *          current visible session
	 * @param messageCode
	 *          unique code of the message
	 */
	public static void recordMessageRemove(Session session, String messageCode) {
		if (session != null) {
			List<IMessage> msgs = session.getMessages();
			for (int i = msgs.size() - 1; i >= 0; i--) {
				// The message is removed from memory and the database. The listener then receives
				// the removed message so it can refresh.
				if (msgs.get(i).getMessageCode().equals(messageCode)) {
					IMessage msg = msgs.get(i);
					msgs.remove(i);
					messageDbDeleteByMessageCode(messageCode);
					if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
						messageListener.OutgoingMessageSentEvent(true, msg);
					}
					break;
				}
			}
		}
	}

	/**
	 * To send a record message to server
	 * 
	 * @param isOk
	 *          whether record successful
	 * @param session
	 *          current session
	 * @param contact
	 *          receiver
	 * @param messageCode
	 *          unique code of the record message
	 * @param resId
	 *          resource Id of the record
	 */
	public static void recordMessageSend(boolean isOk, Session session, Contact contact, String messageCode, String resId) {
		IMessage msg = getMessageByMessageCode(session, messageCode);
		if (msg != null) {
			if (isOk) {
				// The length travels as the extra string, which eventMessageRecv parses back for
				// type-6 messages. State 1 lets eventMessageSent match the message later.
				PocEngine.serviceMessageSend1to1(msg.getType(), msg.getMessageCode(), msg.getSessionCode(), msg.getIpocidTo(), resId, msg.getImageLength() + "");
				msg.setState(1);
				msg.setImageUri(resId);
			} else {
				msg.setState(3);
			}
			messageDbUpdate(msg);
			if (messageListener != null && messageListener.GetSession() != null && messageListener.GetSession().getSessionCode().equals(msg.getSessionCode())) {
				messageListener.OutgoingMessageSentEvent(isOk, null);
			}
		}
	}
}
