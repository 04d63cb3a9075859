/*
 * Builds a product review form and collects photos for it from the system picker. onCreate finds
 * every field, gives the name, e-mail and title fields focus listeners, and sets up a horizontal
 * photo list. The add-photo button starts the picker, and onActivityResult decodes each image it
 * returns into the list's adapter. The send button hands the form to ReviewClickListener kind 0.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.adapter.ReviewImageAdapter;
import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;

import java.io.IOException;
import java.io.InputStream;

import app.callbacks.ReviewClickListener;
import app.callbacks.ReviewFocusListener;
import app.callbacks.ToolbarClickListener;
import io.swagger.client.model.CreateProductReviewRequest;

/**
 * The review form of a product (extra "productId"): stars, name, e-mail, title, text and optional
 * photos. "Send" checks the form and posts the review to the back end.
 */
public class CommonCreateReviewListActivity extends BelritoBaseActivity {
    /**
     * The photo picker's request code; onActivityResult reacts only to results that carry it.
     */
    static final int PICK_PHOTO = 801;

    public String productId;
    public CreateProductReviewRequest reviewRequest;
    public RatingBar ratingBar;
    public BelritoEditText nameEditText;
    public BelritoEditText emailEditText;
    public BelritoEditText titleEditText;
    public BelritoEditText reviewEditText;
    public FrameLayout nameLine;
    public FrameLayout emailLine;
    public FrameLayout titleLine;
    public BelritoTextView reviewLabel;
    public BelritoButton sendButton;
    /**
     * Created together with the screen, so its bitmapList exists before any photo is picked; the
     * horizontal list in onCreate shows whatever it holds.
     */
    public final ReviewImageAdapter imageAdapter = new ReviewImageAdapter();
    /**
     * Turns true with the first photo that decodes and stays true; nothing shown here sets it
     * back.
     */
    public boolean hasImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_review);
        productId = getIntent().getStringExtra("productId");
        ratingBar = findViewById(R.id.ratingBar);
        nameEditText = findViewById(R.id.nameEt);
        emailEditText = findViewById(R.id.emailEt);
        titleEditText = findViewById(R.id.titleEt);
        reviewEditText = findViewById(R.id.reviewEt);
        nameLine = findViewById(R.id.nameLine);
        emailLine = findViewById(R.id.emailLine);
        titleLine = findViewById(R.id.titleLine);
        reviewLabel = findViewById(R.id.reviewLabel);
        sendButton = findViewById(R.id.sendBtn);
        // Each focus listener gets its own field and the frame line under it. The review text
        // field gets no listener.
        nameEditText.setOnFocusChangeListener(new ReviewFocusListener(this, nameEditText, nameLine));
        emailEditText.setOnFocusChangeListener(new ReviewFocusListener(this, emailEditText, emailLine));
        titleEditText.setOnFocusChangeListener(new ReviewFocusListener(this, titleEditText, titleLine));
        RecyclerView photosRv = findViewById(R.id.photosRv);
        photosRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photosRv.setAdapter(imageAdapter);
        findViewById(R.id.addPhotoBtn).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        findViewById(R.id.backBtn).setOnClickListener(new ToolbarClickListener(this, 1));
        sendButton.setOnClickListener(new ReviewClickListener(this, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and results without a Uri fall through, so nothing is
        // added for them.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The try-with-resources block closes the stream even when decoding throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap photo = BitmapFactory.decodeStream(in);
                // decodeStream returns null when the data is not a decodable image; such a pick is
                // dropped and hasImages keeps its value.
                if (photo != null) {
                    imageAdapter.bitmapList.add(photo);
                    imageAdapter.notifyDataSetChanged();
                    hasImages = true;
                }
            } catch (IOException | SecurityException e) {
                // an unreadable photo is not attached
            }
        }
    }
}
