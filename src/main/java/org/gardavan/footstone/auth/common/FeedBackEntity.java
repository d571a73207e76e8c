/*
 * Serializable feedback record holding a customer id, feedback type, text content and attachments
 * as boxed byte arrays. It has plain accessors with no validation, and every field starts null.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;
import java.util.List;

import org.gardavan.footstone.auth.em.FeedBackType;

public class FeedBackEntity implements Serializable {
    //用户标识
    private String customerId;
    //反馈类型
    private FeedBackType type;
    //反馈内容
    private String content;
    //附件
    private List<Byte[]> files;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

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

    public List<Byte[]> getFiles() {
        return files;
    }

    public void setFiles(List<Byte[]> files) {
        this.files = files;
    }
}
