# Stand-in for the app's backend API server: serves products, banners, settings, images, product pages and APK files from data.json.
"""Usage: python3 stubs/server/server.py [PORT] [DATA_FILE]  (defaults: 8787, data.json beside this script)."""
import errno
import html
import json
import os
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
DATA_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")
with open(DATA_FILE, encoding="utf-8") as f:
    DATA = json.load(f)
PRODUCTS = DATA["products"]
REPORTS = {"clicks": [], "installed": [], "users": []}
LOCK = threading.Lock()
TYPES = {".png": "image/png", ".apk": "application/vnd.android.package-archive",
         ".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".gif": "image/gif", ".webp": "image/webp"}


class Err(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


def product(pid):
    return next((p for p in PRODUCTS if p["id"] == str(pid)), None) if pid is not None else None


class Handler(BaseHTTPRequestHandler):
    server_version = "StubServer/1.0"

    def log_message(self, fmt, *args):  # keep stderr quiet; API calls are logged in api()
        pass

    def absolute(self, path):
        if not path or str(path).startswith("http"):
            return path
        host = self.headers.get("Host") or "127.0.0.1:%d" % PORT
        return "http://" + host + "/" + str(path).lstrip("/")

    def send(self, status, body, ctype, extra=None):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def reply(self, code, message, data=None):
        body = json.dumps({"code": code, "message": message, "data": data}).encode()
        self.send(200, body, "application/json; charset=utf-8")

    # ---- API ----
    def item(self, p):
        return {"id": p["id"], "product_name": p["product_name"], "package_name": p["package_name"],
                "icon": self.absolute(p["icon"]), "jump_url": self.absolute("page/" + p["id"])}

    def api_product_list(self, body):
        sort = body.get("sort") or ""
        if sort == "":
            items = list(PRODUCTS)
        elif sort == "new_sort":
            items = sorted(PRODUCTS, key=lambda p: p["online_date"], reverse=True)
        elif sort == "fast_sort":
            items = sorted(PRODUCTS, key=lambda p: p["speed_score"], reverse=True)
        elif sort == "download_sort":
            items = [p for p in PRODUCTS if p.get("apk")]
        elif sort == "recommend_sort":
            items = [p for p in PRODUCTS if p.get("recommend")]
        else:
            raise Err(400, "unknown sort: %s" % sort)
        return [self.item(p) for p in items]

    def api_product_banner(self, body):
        out = []
        for b in DATA["banners"]:
            url = b.get("redirect_url", "")
            if b["redirect_type"] in ("2", "3"):
                url = self.absolute(url)
            out.append({"resource_url": self.absolute(b["resource_url"]),
                        "redirect_type": b["redirect_type"], "redirect_url": url})
        return out

    def api_product_pop(self, body):
        return bool(DATA.get("settings", {}).get("login_pop"))

    def api_product_info(self, body):
        p = product(body.get("pid"))
        if not p:
            raise Err(404, "product not found")
        d = {k: p[k] for k in ("id", "product_name", "package_name", "is_login", "total_score",
                               "pass_rate_score", "speed_score", "dunning_score",
                               "loan_description", "interest_template")}
        d["icon"], d["jump_url"] = self.absolute(p["icon"]), self.absolute("page/" + p["id"])
        return d

    def api_product_click(self, body):
        if not body.get("pid"):
            raise Err(400, "pid is required")
        with LOCK:
            REPORTS["clicks"].append({"pid": str(body["pid"]), "click_type": body.get("click_type"),
                                      "time": time.strftime("%Y-%m-%dT%H:%M:%S")})
        return None

    def api_user_register(self, body):
        phone = body.get("phone")
        if not isinstance(phone, str) or not re.fullmatch(r"\+?\d{8,15}", phone):
            raise Err(422, "phone must be 8 to 15 digits")
        with LOCK:
            user = {"uid": "u%d" % (len(REPORTS["users"]) + 1), "phone": phone, "token": secrets.token_hex(16)}
            REPORTS["users"].append(user)
        return user

    def api_app_installed(self, body):
        pkgs = body.get("packages")
        if not isinstance(pkgs, list) or not all(isinstance(x, str) for x in pkgs):
            raise Err(400, "packages must be a list of strings")
        with LOCK:
            REPORTS["installed"].append({"packages": pkgs, "time": time.strftime("%Y-%m-%dT%H:%M:%S")})
        known = {p["package_name"] for p in PRODUCTS}
        return len({x for x in pkgs if x in known})

    def do_POST(self):
        path = self.path.split("?")[0]
        m = re.fullmatch(r"/api/([a-z_]+)/([a-z_]+)", path)
        fn = getattr(self, "api_%s_%s" % m.groups(), None) if m else None
        try:
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length) if length else b""
            body = json.loads(raw) if raw.strip() else {}
            if not isinstance(body, dict):
                body = {}
        except ValueError:
            body = {}
        if not fn:
            print("POST %s -> 404" % path, flush=True)
            return self.reply(404, "not found")
        try:
            data = fn(body)
            code, msg = 200, "success"
        except Err as e:
            data, code, msg = None, e.code, e.message
        print("POST %s %s -> %d" % (path, json.dumps(body)[:80], code), flush=True)
        self.reply(code, msg, data)

    # ---- GET: reports, files, pages ----
    def do_GET(self):
        path = self.path.split("?")[0]
        if path == "/api/reports":
            print("GET /api/reports", flush=True)
            with LOCK:
                body = json.dumps(REPORTS, indent=1).encode()
            return self.send(200, body, "application/json; charset=utf-8")
        if path.startswith("/files/"):
            return self.file(path[len("/files/"):])
        m = re.fullmatch(r"/page/([^/]+)", path)
        if m:
            return self.page(m.group(1))
        print("GET %s -> 404" % path, flush=True)
        self.send(404, json.dumps({"code": 404, "message": "not found", "data": None}).encode(),
                  "application/json; charset=utf-8")

    do_HEAD = do_GET

    def file(self, name):
        full = os.path.realpath(os.path.join(FILES, name))
        if not re.fullmatch(r"[A-Za-z0-9._-]+", name) or not full.startswith(FILES + os.sep) \
                or not os.path.isfile(full):
            print("GET /files/%s -> 404" % name, flush=True)
            return self.send(404, b"not found", "text/plain")
        with open(full, "rb") as f:
            content = f.read()
        ctype = TYPES.get(os.path.splitext(name)[1].lower(), "application/octet-stream")
        size, rng = len(content), self.headers.get("Range", "")
        m = re.fullmatch(r"bytes=(\d+)-(\d*)", rng.strip())
        if m:
            start = int(m.group(1))
            end = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
            if start >= size or end < start:
                print("GET /files/%s %s -> 416" % (name, rng), flush=True)
                return self.send(416, b"", ctype, {"Content-Range": "bytes */%d" % size})
            print("GET /files/%s %s -> 206" % (name, rng), flush=True)
            return self.send(206, content[start:end + 1], ctype,
                             {"Content-Range": "bytes %d-%d/%d" % (start, end, size), "Accept-Ranges": "bytes"})
        print("GET /files/%s -> 200" % name, flush=True)
        self.send(200, content, ctype, {"Accept-Ranges": "bytes"})

    def page(self, pid):
        p = product(pid)
        if not p:
            print("GET /page/%s -> 404" % pid, flush=True)
            return self.send(404, b"<html><body><h1>Not found</h1></body></html>", "text/html; charset=utf-8")
        if p.get("apk"):
            dl = '<p><a href="%s">Download</a></p>' % html.escape(self.absolute(p["apk"]))
        else:
            dl = "<p>No app to download for this product.</p>"
        body = ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
                '<body><h1>%s</h1><p>%s</p>%s</body></html>') % (
            html.escape(p["product_name"]), html.escape(p["product_name"]), html.escape(p["loan_description"]), dl)
        print("GET /page/%s -> 200" % pid, flush=True)
        self.send(200, body.encode(), "text/html; charset=utf-8")


def main():
    try:
        server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    except OSError as e:
        if e.errno != errno.EADDRINUSE:
            raise
        print("port %d already in use (%s); another copy is serving, exiting" % (PORT, e.strerror), flush=True)
        sys.exit(0)
    print("serving %s on http://127.0.0.1:%d" % (DATA_FILE, PORT), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
