/*
 * Holds chat messages in an append-only list for a RecyclerView and picks each row's layout from
 * the message's type. getItemViewType passes the type to onCreateViewHolder, which inflates the
 * sent layout for TYPE_SENT and the received layout for any other value. onBindViewHolder then
 * fills in the time and the text.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.R;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;

/**
 * The AI chat's message list: the user's questions in item_chat_send rows, the answers in
 * item_chat_accept rows, each with its time.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private final Activity activity;
    private final List<ChatMessage> messages = new ArrayList<>();

    public ChatAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Appends the message at the end of the list. */
    public void addMessage(ChatMessage message) {
        messages.add(message);
        // The new item's index is the size minus one: with three messages, adding a fourth
        // notifies position 3.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_SENT, unknown values included, gets the received layout.
        int layout = viewType == ChatMessage.TYPE_SENT ? R.layout.item_chat_send : R.layout.item_chat_accept;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.date.setText(message.getTime());
        holder.content.setText(message.getContent());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView content;

        public ChatViewHolder(View itemView) {
            super(itemView);
            // Both layouts must contain these two ids, because one holder class serves both row
            // kinds.
            date = itemView.findViewById(R.id.chat_item_date);
            content = itemView.findViewById(R.id.chat_item_content_text);
        }
    }
}
