package model;

import java.util.List;

/** One chat of the customer with the shop: its title, details and messages. */
public class ChatEntry {

    public String id;
    public String title;
    public String details;
    public List<ChatMessage> messages;
}
