package model;

/**
 * One message of a chat between the customer and the shop, as the chat list shows it; a message may
 * carry a product, an image, a link or a basket item that the customer can open.
 */
public class ChatMessage {

    public String id;
    public String chatId;
    public String text;
    public String content;
    public String createdDate;
    public String senderName;
    public String senderType;
    public String status;
    public String attachmentUrl;
    public String attachmentName;
    public String attachmentType;
    public String thumbnail;
    public Long fileSize;
    public String mimeType;
    public Boolean isRead;
    public String productId;
    public String imageUrl;
    public String linkUrl;
    public String basketItem;
}
