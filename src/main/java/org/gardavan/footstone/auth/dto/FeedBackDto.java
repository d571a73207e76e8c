/*
 * Binding target for a feedback request: the framework fills the setters from the request fields
 * and the uploaded parts. It holds no logic.
 */
package org.gardavan.footstone.auth.dto;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.footstone.auth.em.FeedBackType;
import org.springframework.web.multipart.MultipartFile;

/**
 * A feedback as the community page sends it, with its attachments.
 */
public class FeedBackDto {

    /**
     * An enum value, so a request naming an unknown type does not bind to a constant.
     */
    private FeedBackType type;

    private String content;

    /**
     * Starts as an empty list, so a request without attachments gives an empty list here. getFiles
     * returns null only after setFiles(null).
     */
    private List<MultipartFile> files = new ArrayList<>();

    public FeedBackType getType() {
        return type;
    }

    public void setType(FeedBackType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MultipartFile> getFiles() {
        return files;
    }

    public void setFiles(List<MultipartFile> files) {
        this.files = files;
    }
}
